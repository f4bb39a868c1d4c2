/*
 * Holds one category's numeric id and name as public fields.
 */
package com.norlaNo.iptvemagxtream;

public class  CategoryValues {

	public int id;
	public String category;
	
	public CategoryValues(int id,String category){
		this.id=id;
		this.category=category;
	}

	
}
