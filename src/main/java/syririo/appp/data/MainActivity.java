/*
 * Builds the main screen from the JSON array kept in AppPreferences, turning each element into a
 * LogoItem shown through ItemArrayAdapter, and gives the screen a button that starts MyCards.
 */
package syririo.appp.data;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import syririo.appp.data.adapter.ItemArrayAdapter;
import syririo.appp.data.api.AppPreferences;
import syririo.appp.data.mainacts.MyCards;
import syririo.appp.data.model.LogoItem;

/**
 * Main screen: lists the more data that the splash stored, and opens My Cards.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ArrayList<LogoItem> items = new ArrayList<>();
        try {
            // Any parse failure lands in the catch below, whether the stored text is not a JSON
            // array or an element is not an object; a failure on the third element, say, clears
            // the two items already added, so the screen never shows a partial list.
            JSONArray moreData = new JSONArray(new AppPreferences(this).getMoreData());
            for (int i = 0; i < moreData.length(); i++) {
                JSONObject entry = moreData.getJSONObject(i);
                LogoItem item = new LogoItem();
                // optString returns an empty string for a missing key, so an entry without
                // imageUrl still gives a row instead of failing.
                item.setTitle(entry.optString("title"));
                item.setImageUrl(entry.optString("imageUrl"));
                item.setText(entry.optString("text"));
                items.add(item);
            }
        } catch (Exception e) {
            // Empty or unreadable more data leaves the list empty.
            items.clear();
        }
        ListView listView = findViewById(R.id.more_list);
        listView.setAdapter(new ItemArrayAdapter(this, R.layout.more_item, items));

        findViewById(R.id.my_cards).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyCards.class));
            }
        });
    }
}
