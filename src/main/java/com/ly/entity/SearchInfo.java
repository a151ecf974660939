/*
 * Plain, non-Serializable record whose appoponeRights collection starts null.
 */
package com.ly.entity;

import java.util.Collection;

public class SearchInfo {
	public String id,name;
	public boolean state;
	public Collection<? extends SearchInfo> appoponeRights;
}
