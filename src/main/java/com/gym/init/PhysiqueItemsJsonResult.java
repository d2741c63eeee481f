/*
 * Holds the parsed list of physique test items alongside the HttpResponse fields; the list stays
 * null until setPhysiqueItems is called.
 */
package com.gym.init;

import com.gym.util.HttpResponse;

import java.util.List;

/**
 * 体测项目json解析
 */
public class PhysiqueItemsJsonResult extends HttpResponse {

	private List<PhysiqueItems> physiqueItems = null;

	public List<PhysiqueItems> getPhysiqueItems() {
		return physiqueItems;
	}

	public void setPhysiqueItems( List<PhysiqueItems> physiqueItems ) {
		this.physiqueItems = physiqueItems;
	}

}
