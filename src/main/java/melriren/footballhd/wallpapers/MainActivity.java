/*
 * Builds the launcher screen in code: a ListView of gallery titles read from string resources,
 * where tapping a row opens the gallery screen at the same index. GALLERIES and TITLES are
 * parallel arrays, so row i shows TITLES[i] and opens GALLERIES[i].
 */
package melriren.footballhd.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the galleries by title and opens the one tapped.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	private static final Class<?>[] GALLERIES = {Gallery213087.class, Gallery213088.class,
			Gallery213089.class, Gallery213090.class, Gallery213092.class};
	private static final int[] TITLES = {R.string.Gallery213087_activity_title, R.string.Gallery213088_activity_title,
			R.string.Gallery213089_activity_title, R.string.Gallery213090_activity_title, R.string.Gallery213092_activity_title};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] titles = new String[TITLES.length];
		for (int i = 0; i < TITLES.length; i++) {
			titles[i] = getString(TITLES[i]);
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes GALLERIES directly, so tapping row 2 opens Gallery213089. Both
		// arrays must therefore keep the same length and order.
		startActivity(new Intent(this, GALLERIES[position]));
	}
}
