/*
 * Plain public-field holder for a top-level industry and its second-level children, whose list
 * starts empty rather than null.
 */
package com.pellezo.school.model.entity;

import java.util.ArrayList;
import java.util.List;

public class IndustryOne {

	public String industryId="";//父行业id
	public String name = "";//父行业名称
	public String parentId="";//父id
	public List<IndustryTwo> mList=new ArrayList<IndustryTwo>();//子节点 即二级行业

}
