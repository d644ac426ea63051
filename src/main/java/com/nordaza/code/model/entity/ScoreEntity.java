/*
 * Score record for a user and unit. Its integer fields default to -1 until filled.
 */
package com.nordaza.code.model.entity;

import com.nordaza.code.base.BaseEntity;

public class ScoreEntity extends BaseEntity{

	public String userid = "";
	public int unitid = -1;
	public int score = -1;
	public int count = -1;
	public int id = -1;
}
