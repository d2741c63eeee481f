/*
 * An HttpResponse subtype that carries a list of physique detail items.
 */
package com.gym.bodytest;

import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检项数据
 * 
 *
 */
public class PhysiqueItemsJsonResult extends HttpResponse {

	private List<PhysiqueDetailItem> physiqueItems = null;

	public List<PhysiqueDetailItem> getPhysiqueItems() {
		// Lazily creates an empty list, so callers never get null, even after
		// setPhysiqueItems(null).
		if (physiqueItems == null) {
			physiqueItems = new ArrayList<>();
		}
		return physiqueItems;
	}

	public void setPhysiqueItems(List<PhysiqueDetailItem> physiqueItems) {
		this.physiqueItems = physiqueItems;
	}

}
