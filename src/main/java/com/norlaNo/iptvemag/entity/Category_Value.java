/*
 * Plain holder for one category. WrapperJsonTest expects a parent_id of 0 on top categories and
 * the parent's category_id on sub-categories.
 */
package com.norlaNo.iptvemag.entity;

public class Category_Value {

	private int category_id;
	private String category_name;
	private int parent_id;

	public int getCategory_id() {
		return category_id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public int getParent_id() {
		return parent_id;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
}
