package valridor.akon;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The playlist's adapter: one row per title; a row's item is its title.
 */
public class MusicPlayList extends ArrayAdapter<String> {

    public MusicPlayList(Activity context, List<String> titles) {
        // The adapter shows the given list itself, so changes appear after notifyDataSetChanged.
        super(context, android.R.layout.simple_list_item_1, titles);
    }
}
