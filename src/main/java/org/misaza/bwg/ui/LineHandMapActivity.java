/*
 * Reuses the hand-map screen for a route by overriding its three hooks. The stops come from
 * line_dest, the title from dest_name and the id from dest_id. The parent calls these hooks during
 * onCreate, so the extras must already be in the launching intent.
 */
package org.misaza.bwg.ui;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 线路的手绘地图：extras mapUrl、size_height、size_width、dest_name、dest_id、line_dest（线路各站）。
 * 同 YWDAddressHandMapActivity，把线路各站标在景区手绘图上。
 */
public class LineHandMapActivity extends YWDAddressHandMapActivity {

	@Override
	protected ArrayList<HashMap<String, Object>> points() {
		return (ArrayList<HashMap<String, Object>>) getIntent().getSerializableExtra("line_dest");
	}

	@Override
	protected String title() {
		return getIntent().getExtras().getString("dest_name");
	}

	@Override
	protected String destId() {
		return getIntent().getExtras().getString("dest_id");
	}
}
