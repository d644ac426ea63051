/*
 * Builds the app's dialogs and keeps them in four slots: currentDialog for the hint, default,
 * confirm, pay, text and network-error dialogs, plus agreementDialog, loadingDialog and
 * bookDialog. Each show method checks its slot first and builds nothing while that slot's dialog
 * is still showing; showBookDialog can replace it instead when one of its flags is set. Building
 * inflates a layout, scales it with RelayoutViewTool, hands it to buildDialog and fills in texts.
 * Listeners are then attached, several of which call back into the synchronized dismiss methods to
 * close the dialog in the matching slot.
 */
package com.nordaza.code.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nordaza.code.base.BaseActivity;
import com.nordaza.code.base.Library;
import com.nordaza.code.model.model.NewReadBook;
import com.nordaza.code.net.WebViewPage;
import com.nordaza.code.util.CheckUtil;
import com.nordaza.code.util.Log;
import com.nordaza.code.util.RelayoutViewTool;
import com.nordaza.ikb.R;

/**
 * 界面方面的一些工具
 */
public class DialogManager {

	/**
	 * 要刷新的dialog
	 */
	public Dialog agreementDialog = null;
	/**
	 * Within this class, set by showLoadingDialog and closed by dismissLoadingDialog, so a loading
	 * dialog can be open while another dialog sits in currentDialog.
	 */
	public Dialog loadingDialog = null;
	/**
	 * Shared by six show methods: while it is showing, any of them called again returns without
	 * building, so only one of those dialogs is up at a time.
	 */
	public Dialog currentDialog = null;
	
	/**
	 * Creates the instance on first call; the show methods reach buildDialog through it, while the
	 * dialogs they build are stored in this object's fields.
	 */
	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}
	
	private static DialogManager instance;
	
	/**
	 * Passes -1 for gravity and animations, so neither is applied and the window keeps its
	 * defaults.
	 */
	public Dialog buildDialog(Context activity,View content,boolean isCancel) {
		return buildDialog(activity,content,-1,-1,isCancel);
	}
	
	/**
	 * Returns null without building anything when the context reports itself restricted. Otherwise
	 * the result is already showing when it is returned.
	 */
	public Dialog buildDialog(Context activity,View content,int gravity,int animations,boolean isCancel){
		Dialog dialog = null;
		if (activity.isRestricted())
			return null;
		dialog = new AlertDialog.Builder(activity).create();
		Window window = dialog.getWindow();
		// Gravity is applied when zero or more and the animation style only when positive, so the
		// -1 from the short overload skips both.
		if (gravity >= 0)
			window.setGravity(gravity);
		if (animations > 0)
			window.setWindowAnimations(animations);
		if(!CheckUtil.isEmpty(dialog)){
			dialog.show();
		}
		// The content view is set after show(), because an AlertDialog installs its own content
		// when first shown and would replace a view set before that.
		window.setContentView(content);
		WindowManager.LayoutParams params = window.getAttributes();
		// Stretches the window to the full screen width taken from Library.displayMetrics.
		params.width = Library.displayMetrics.widthPixels;
		window.setAttributes(params);
		dialog.setCanceledOnTouchOutside(isCancel);
		Log.d("===========library==========", "buildDialog: "+dialog.isShowing());
		return dialog;
	}
	
	public ProgressDialog buildProgressDialog(Context activity,View content,boolean isCancel) {
		return buildProgressDialog(activity,content,-1,-1,isCancel);
	}
	
	/**
	 * Same steps as buildDialog for a ProgressDialog, but without the restricted-context check, so
	 * this path does not return null.
	 */
	public ProgressDialog buildProgressDialog(Context activity,View content,int gravity,int animations,boolean isCancel){
		ProgressDialog dialog = null;
		dialog = new ProgressDialog(activity);
		Window window = dialog.getWindow();
		if (gravity >= 0)
			window.setGravity(gravity);
		if (animations > 0)
			window.setWindowAnimations(animations);
		dialog.show();
		window.setContentView(content);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = Library.displayMetrics.widthPixels;
		window.setAttributes(params);
		dialog.setCanceledOnTouchOutside(isCancel);
		return dialog;
	}
	
	
	/**
	 * Returns a horizontal-bar progress dialog with the progress_text message; it is not shown
	 * here.
	 */
	public ProgressDialog createProgressDialog(Context activity){
		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(activity.getResources().getString(R.string.progress_text));
		return progressDialog;
	}

	/**
	 * Static and outside the slots: the dialog is neither stored nor shown. The image animation
	 * starts at build time, and setCancelable(false) keeps the back key from cancelling it, so the
	 * caller must dismiss it.
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.netloading_dialog, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.netloading_progress);
		img.startAnimation(anim);
		// An empty msg keeps whatever tip text the layout declares.
		if (!CheckUtil.isEmpty(msg)) {
			tipTextView.setText(msg);
		}
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		loadingDialog.setCancelable(false);
		// The inner dialog_view layout, not the inflated root, becomes the content and fills the
		// dialog window in both directions.
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}
	
	

	/**
	 * 显示 “暂无内容”提示
	 */
	public synchronized void showHintDialog(Activity activity,boolean isImg,Drawable drawable,String title,String tip,String OkStr,final DialogCallback callback) {
		// A request made while currentDialog is showing is dropped, not queued.
		if(currentDialog == null || !currentDialog.isShowing()){

			View selNetDetail = View.inflate(activity,R.layout.nocontent_hint, null);
			// The inflated view is scaled by Library.screenWidthScale before building, the same
			// step every builder here takes.
			RelayoutViewTool.relayoutViewWithScale(selNetDetail, Library.screenWidthScale);
			currentDialog = DialogManager.getInstance().buildDialog(activity, selNetDetail, false);
			TextView text = (TextView) selNetDetail.findViewById(R.id.dialog_hint_title);
			TextView tipText = (TextView) selNetDetail.findViewById(R.id.dialog_msg_wifi_hint_tv);
			if(!CheckUtil.isEmpty(title)){
				text.setText(title);
			}
			if(!CheckUtil.isEmpty(tip)){
				tipText.setText(tip);
			}

			ImageView imDrawable = (ImageView) selNetDetail.findViewById(R.id.dialog_msg_img);
			// With isImg the image replaces the title: an empty drawable keeps the layout's own
			// image, and the title view is hidden even when a title was passed.
			if(isImg){
				if(!CheckUtil.isEmpty(drawable)){
					imDrawable.setImageDrawable(drawable);
				}
				imDrawable.setVisibility(View.VISIBLE);
				text.setVisibility(View.GONE);
			}else{
				imDrawable.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
			}
			TextView ok_bt = (TextView) selNetDetail.findViewById(R.id.dialog_wifi_ok_bt);
			ok_bt.setText(OkStr);

			// OK sends clickOk("0") to a non-null callback and then closes currentDialog; the back
			// key closes it without any callback.
			ok_bt.setOnClickListener(new HintOkClickListener(this,callback));

			currentDialog.setOnKeyListener(new HintBackKeyListener(this));
		}
	}

	/**
	 * Closes the agreement dialog only when goBackFast is true and it is showing, and returns true
	 * just in that case; a null or already closed dialog gives false.
	 */
	final synchronized boolean dismissAgreementDialog(boolean goBackFast) {
		if (goBackFast && agreementDialog != null && agreementDialog.isShowing()) {
			agreementDialog.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Events from the default and hint dialogs; their OK listeners pass "0" as exitType.
	 */
	public interface DialogCallback {
		public void clickOk(String exitType);
		public void clickCancel();
	}



	/**
	 * 显示自定义对话框
	 */
	public synchronized void showDialog(Activity activity, final String title,String message,
			final Drawable drawable,String OkStr,String CancelStr,
			final DialogCallback callback) {
		if(currentDialog == null || !currentDialog.isShowing()){
			View selNetDetail = View.inflate(activity,R.layout.dialog_default, null);
			RelayoutViewTool.relayoutViewWithScale(selNetDetail, Library.screenWidthScale);
			// The one-shot flag is read and cleared only here, after the dialog is built. If
			// currentDialog is already showing, this block is skipped and the flag carries over to
			// the next showDialog.
			currentDialog = DialogManager.getInstance().buildDialog(activity, selNetDetail, cancelable);
			cancelable = false;
			TextView msgTitleText = (TextView) selNetDetail.findViewById(R.id.dialog_msgtitle_text);
			// An empty title, message or drawable hides the matching view, so a call with only a
			// message shows one line of text and the two buttons.
			if(CheckUtil.isEmpty(title)){
				msgTitleText.setVisibility(View.GONE);
			}else{
				msgTitleText.setText(title);
			}
			TextView text = (TextView) selNetDetail.findViewById(R.id.dialog_msg_text);
			if(CheckUtil.isEmpty(message)){
				text.setVisibility(View.GONE);
			}else{
				text.setText(message);
			}

			ImageView imDrawable = (ImageView) selNetDetail.findViewById(R.id.dialog_msg_img);
			if(CheckUtil.isEmpty(drawable)){
				imDrawable.setVisibility(View.GONE);
			}else{
				imDrawable.setImageDrawable(drawable);
			}
			TextView ok_bt = (TextView) selNetDetail.findViewById(R.id.dialog_ok_bt);
			ok_bt.setText(OkStr);

			TextView cancel_bt = (TextView) selNetDetail.findViewById(R.id.dialog_cancel_bt);
			cancel_bt.setText(CancelStr);

			// Both buttons notify a non-null callback before closing currentDialog: OK through
			// clickOk("0"), cancel through clickCancel.
			ok_bt.setOnClickListener(new DefaultOkClickListener(this,callback));
			cancel_bt.setOnClickListener(new DefaultCancelClickListener(this,callback));

			currentDialog.setOnKeyListener(new BackKeyDismissListener(this));
		}
	}

	/**
	 * 显示确认对话框
	 */
	public synchronized void showConfirmDialog(Activity activity, final String title,String message,
			final Drawable drawable,String OkStr,String CancelStr,
			final DialogCallback callback) {
		if(currentDialog == null || !currentDialog.isShowing()){
			View selNetDetail = View.inflate(activity,R.layout.dialog_default, null);
			RelayoutViewTool.relayoutViewWithScale(selNetDetail, Library.screenWidthScale);
			// Same layout and filling as showDialog, but a tap outside never closes it; the
			// buttons and the back key get their own listener classes.
			currentDialog = DialogManager.getInstance().buildDialog(activity, selNetDetail, false);
			TextView msgTitleText = (TextView) selNetDetail.findViewById(R.id.dialog_msgtitle_text);
			if(CheckUtil.isEmpty(title)){
				msgTitleText.setVisibility(View.GONE);
			}else{
				msgTitleText.setText(title);
			}
			TextView text = (TextView) selNetDetail.findViewById(R.id.dialog_msg_text);
			if(CheckUtil.isEmpty(message)){
				text.setVisibility(View.GONE);
			}else{
				text.setText(message);
			}

			ImageView imDrawable = (ImageView) selNetDetail.findViewById(R.id.dialog_msg_img);
			if(CheckUtil.isEmpty(drawable)){
				imDrawable.setVisibility(View.GONE);
			}else{
				imDrawable.setImageDrawable(drawable);
			}
			TextView ok_bt = (TextView) selNetDetail.findViewById(R.id.dialog_ok_bt);
			ok_bt.setText(OkStr);

			TextView cancel_bt = (TextView) selNetDetail.findViewById(R.id.dialog_cancel_bt);
			cancel_bt.setText(CancelStr);

			ok_bt.setOnClickListener(new DialogOkClickListener(this,callback));
			cancel_bt.setOnClickListener(new DialogCancelClickListener(this,callback));

			currentDialog.setOnKeyListener(new BackKeyConsumeListener(this));
		}
	}



	/**
	 * Radio buttons from the latest pay layout; each showPayDialog that builds a dialog replaces
	 * them, and they stay null until the first one does.
	 */
	private RadioButton aliPayRadio = null;
	private RadioButton weixinPayRadio = null;

	/**
	 * 显示支付选择对话框
	 */
	@SuppressWarnings("unused")
	public synchronized void showPayDialog(Activity activity, final String title,String message,
			final Drawable drawable,String OkStr,String CancelStr,
			final DialogCallback callback) {
		if(currentDialog == null || !currentDialog.isShowing()){
			View selNetDetail = View.inflate(activity,R.layout.dialog_pay, null);
			RelayoutViewTool.relayoutViewWithScale(selNetDetail, Library.screenWidthScale);
			currentDialog = DialogManager.getInstance().buildDialog(activity, selNetDetail, false);
			TextView msgTitleText = (TextView) selNetDetail.findViewById(R.id.dialog_msgtitle_text);
			if(CheckUtil.isEmpty(title)){
				msgTitleText.setVisibility(View.GONE);
			}else{
				msgTitleText.setText(title);
			}

			aliPayRadio = (RadioButton) selNetDetail.findViewById(R.id.id_radio_ali_pay);
			weixinPayRadio = (RadioButton) selNetDetail.findViewById(R.id.id_radio_wexin_pay);

			TextView text = (TextView) selNetDetail.findViewById(R.id.dialog_msg_text);
			if(CheckUtil.isEmpty(message)){
				text.setVisibility(View.GONE);
			}else{
				text.setText(message);
			}

			ImageView imDrawable = (ImageView) selNetDetail.findViewById(R.id.dialog_msg_img);
			if(CheckUtil.isEmpty(drawable)){
				imDrawable.setVisibility(View.VISIBLE);
			}else{
				imDrawable.setImageDrawable(drawable);
			}
			TextView ok_bt = (TextView) selNetDetail.findViewById(R.id.dialog_ok_bt);
			ok_bt.setText(OkStr);

			TextView cancel_bt = (TextView) selNetDetail.findViewById(R.id.dialog_cancel_bt);
			cancel_bt.setText(CancelStr);

			// Cancel calls clickCancel and then closes the dialog, while the back key closes
			// currentDialog without telling the callback.
			ok_bt.setOnClickListener(new DialogOkButtonListener(this,callback));
			cancel_bt.setOnClickListener(new PayCancelClickListener(this,callback));

			currentDialog.setOnKeyListener(new PayBackKeyListener(this));
		}
	}






	/**
	 * 显示条款内容
	 */
	public synchronized void showAgreementDialog(Activity activity, String url,String title,int layoutId,boolean isCancel,boolean isRefused){

		// Uses its own agreementDialog slot, so it can open on top of a dialog that is still
		// showing in currentDialog.
		if(agreementDialog == null || !agreementDialog.isShowing()){
			View view = View.inflate(activity, layoutId, null);
			RelayoutViewTool.relayoutViewWithScale(view, Library.screenWidthScale);
			agreementDialog = DialogManager.getInstance().buildDialog(activity, view, false);

			final WebView webView = (WebView) view.findViewById(R.id.wv_agreement_dialog_webview);
			TextView TvTitle = (TextView) view.findViewById(R.id.tv_agreement_dialog);
			TvTitle.setText(title);

			webView.loadUrl(url);
			webView.getSettings().setBuiltInZoomControls(true);
			// Links the page follows are loaded through UrlOverrideWebViewClient.
			webView.setWebViewClient(new UrlOverrideWebViewClient());
			TvTitle.setOnClickListener(new AgreementCloseClickListener(this));
			// A tap on the title always closes the dialog. For the back key, isCancel true makes
			// the listener close it and consume the key; otherwise the key goes on to the dialog's
			// default handling.
			agreementDialog.setOnKeyListener(new AgreementBackKeyListener(this,isCancel));
		}
	}

	/**
	 * Loads each link the page navigates to in the same WebView, then returns the base class
	 * result.
	 */
	class UrlOverrideWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * The layout must hold a WebView under dialog_loading_txt; showTextDialog and
	 * showNetErrorDialog read the same id as a TextView, so layoutId has to match the method
	 * called.
	 */
	public synchronized void showLoadingDialog(Activity activity,String message,int layoutId,boolean isCancel,boolean isRefused){

		if(loadingDialog == null || !loadingDialog.isShowing()){
			View viewNetError = View.inflate(activity, layoutId, null);
			RelayoutViewTool.relayoutViewWithScale(viewNetError, Library.screenWidthScale);
			loadingDialog = DialogManager.getInstance().buildDialog(activity, viewNetError, false);
			WebView mWebView = (WebView) viewNetError.findViewById(R.id.dialog_loading_txt);
			// Loads page 1 from WebViewPage; message becomes the label of the button, which closes
			// loadingDialog when tapped.
			mWebView.loadUrl(WebViewPage.getInstance().getWebUrl(1));
			mWebView.getSettings().setBuiltInZoomControls(false);
			TextView bt_refresh = (TextView) viewNetError.findViewById(R.id.dialog_loading_bt);
			bt_refresh.setText(message);

			bt_refresh.setOnClickListener(new LoadingRetryClickListener(this));
			loadingDialog.setOnKeyListener(new LoadingBackKeyListener(this,isCancel));
		}

	}

	/**
	 * Same contract as dismissAgreementDialog, applied to the loadingDialog slot.
	 */
	final synchronized boolean dismissLoadingDialog(boolean goBackFast) {
		if(goBackFast && loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			return true;
		}
		return false;
	}

	public synchronized void showTextDialog(Activity activity,String title,String message,int layoutId,boolean isCancel,boolean isRefused){
		if(currentDialog == null || !currentDialog.isShowing()){
			View viewNetError = View.inflate(activity, layoutId, null);
			RelayoutViewTool.relayoutViewWithScale(viewNetError, Library.screenWidthScale);
			currentDialog = DialogManager.getInstance().buildDialog(activity, viewNetError, false);
			TextView mWebView = (TextView) viewNetError.findViewById(R.id.dialog_loading_txt);
			// title fills the text view and message labels the button, so message is the button
			// text, not the body.
			mWebView.setText(title);
			TextView bt_refresh = (TextView) viewNetError.findViewById(R.id.dialog_loading_bt);
			bt_refresh.setText(message);

			bt_refresh.setOnClickListener(new TextDialogClickListener(this));
			currentDialog.setOnKeyListener(new TextDialogBackKeyListener(this,isCancel));
		}
	}

	/**
	 * Returns true only when it actually closed a showing currentDialog; with goBackFast false it
	 * does nothing.
	 */
	public synchronized boolean dismissDialog(boolean goBackFast) {
		if(goBackFast && currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
			return true;
		}
		return false;
	}

	public synchronized void showNetErrorDialog(Activity activity,String title,String message,int layoutId,boolean isCancel,boolean isRefused){

		if(currentDialog == null || !currentDialog.isShowing()){

			View viewNetError = View.inflate(activity, layoutId, null);
			RelayoutViewTool.relayoutViewWithScale(viewNetError, Library.screenWidthScale);
			currentDialog = DialogManager.getInstance().buildDialog(activity, viewNetError, false);
			// Stops when buildDialog returned nothing, e.g. for a restricted context.
			// currentDialog is then null, so the next call tries again.
			if(CheckUtil.isEmpty(currentDialog)){
				return;
			}	
			TextView mWebView = (TextView) viewNetError.findViewById(R.id.dialog_loading_txt);
			mWebView.setText(title);
			TextView bt_refresh = (TextView) viewNetError.findViewById(R.id.dialog_loading_bt);
			bt_refresh.setText(message);

			// The button closes currentDialog, and the back key does so only when isCancel is
			// true.
			bt_refresh.setOnClickListener(new TextDialogCloseClickListener(this));

			currentDialog.setOnKeyListener(new NetErrorBackKeyListener(this,isCancel));
		}

	}

	/** One-shot: the next showDialog may be closed by a tap outside. */
	private boolean cancelable = false;

	public synchronized void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * These overloads wrap BaseActivity listeners in DialogCallbackAdapter and delegate to the
	 * synchronized callback forms.
	 */
	public void showDialog(Activity activity, String title, String message, Drawable drawable,
			String OkStr, String CancelStr, BaseActivity.OnNegativeOrPositiveButtonClickListener listener) {
		showDialog(activity, title, message, drawable, OkStr, CancelStr, new DialogCallbackAdapter(listener));
	}

	public void showHintDialog(Activity activity, boolean isImg, Drawable drawable, String title,
			String tip, String OkStr, BaseActivity.OnNegativeButtonClickListener listener) {
		showHintDialog(activity, isImg, drawable, title, tip, OkStr, new DialogCallbackAdapter(listener));
	}

	public void showPayDialog(Activity activity, String title, String message, Drawable drawable,
			String OkStr, String CancelStr, BaseActivity.OnNegativeOrPositiveButtonClickListener listener) {
		showPayDialog(activity, title, message, drawable, OkStr, CancelStr, new DialogCallbackAdapter(listener));
	}

	/** 显示用户协议（协议页地址） */
	public void showAgreementDialog(Activity activity, String title, int layoutId, boolean isCancel, boolean isRefused) {
		// The URL comes from WebViewPage page 1, the same page the loading dialog shows.
		showAgreementDialog(activity, WebViewPage.getInstance().getWebUrl(1), title, layoutId, isCancel, isRefused);
	}

	public interface AgreementListener {
		void onAgree();
		void onDisagree();
	}

	/** 协议对话框：同意 / 不同意 */
	public synchronized void showAgreementDialog(Activity activity, AgreementListener listener) {
		// This early return matters: the delegate skips building while the dialog shows, and
		// without the return the lines below would bind a new listener to the existing buttons.
		if (agreementDialog != null && agreementDialog.isShowing()) {
			return;
		}
		// Fixed title, the dialog_agreement layout and isCancel false, so AgreementBackKeyListener
		// leaves the back key to the dialog's default handling.
		showAgreementDialog(activity, "用户协议", R.layout.dialog_agreement, false, true);
		if (agreementDialog != null) {
			AgreementChoiceListener choice = new AgreementChoiceListener(this, listener);
			// One AgreementChoiceListener instance serves both buttons.
			agreementDialog.findViewById(R.id.dialog_agreement_agree_bt).setOnClickListener(choice);
			agreementDialog.findViewById(R.id.dialog_agreement_disagree_bt).setOnClickListener(choice);
		}
	}

	public interface DialogCallback2 {
		void openBook(NewReadBook book);
		void openLookAndSay(NewReadBook book);
		void shareBook(NewReadBook book);
		void onDialogDismissed();
	}

	/**
	 * Kept apart from currentDialog; built with isCancel true, so a tap outside closes it.
	 */
	Dialog bookDialog = null;
	/** Each marks a showing book dialog as stale, so the next showBookDialog replaces it. */
	private boolean canShow = false, paused = false, refresh = false;

	/**
	 * Setting any of the three flags lets the next showBookDialog replace a book dialog that is
	 * still showing.
	 */
	public synchronized void setCanShow(boolean canShow) {
		this.canShow = canShow;
	}

	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
	}

	public synchronized void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	/** 书籍对话框：阅读、看图说话、分享 */
	public synchronized void showBookDialog(Activity activity, NewReadBook book, DialogCallback2 callback) {
		// With no flag set, a showing book dialog blocks new ones. Example: after setPaused(true),
		// the next call dismisses and rebuilds; a call after that returns early, because all flags
		// were cleared.
		if (bookDialog != null && bookDialog.isShowing()) {
			if (!canShow && !paused && !refresh) {
				return;
			}
			// The dismiss listener is cleared first, so the old dialog's BookDialogListener is not
			// told about a dismissal that is only a replacement.
			bookDialog.setOnDismissListener(null);
			bookDialog.dismiss();
		}
		// The flags are reset before building, so they are cleared even when buildDialog then
		// returns null.
		canShow = paused = refresh = false;
		View view = View.inflate(activity, R.layout.dialog_book, null);
		RelayoutViewTool.relayoutViewWithScale(view, Library.screenWidthScale);
		bookDialog = buildDialog(activity, view, true);
		if (bookDialog == null) {
			return;
		}
		((TextView) view.findViewById(R.id.dialog_book_name)).setText(book.name);
		// One BookDialogListener, holding book and callback, handles the three buttons and the
		// dialog's dismissal.
		BookDialogListener listener = new BookDialogListener(this, book, callback);
		view.findViewById(R.id.dialog_book_read_bt).setOnClickListener(listener);
		view.findViewById(R.id.dialog_book_say_bt).setOnClickListener(listener);
		view.findViewById(R.id.dialog_book_share_bt).setOnClickListener(listener);
		bookDialog.setOnDismissListener(listener);
	}
}
