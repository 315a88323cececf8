/*
 * Plain public-field holder for a second-level industry, and every field starts as an empty
 * string.
 */
package com.pellezo.school.model.entity;

public class IndustryTwo {

			public String name = "";//行业名称
			public String industrySubId="";
			public String industryId="";
	
}
