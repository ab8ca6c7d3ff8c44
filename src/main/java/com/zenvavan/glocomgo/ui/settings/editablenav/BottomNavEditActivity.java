/*
 * Hosts a screen for moving navigation items between the bottom bar and the side menu. onCreate
 * flattens the stored bottom and side lists into one adapter list with a single divider between
 * them, and wires an ItemTouchHelper that allows only vertical drags. Each accepted move is saved
 * at once by saveNavSettings, which rebuilds both stored lists from the adapter's split and writes
 * them as JSON into preferences. A move that would put more than maxBottomItems entries above the
 * divider is reverted inside onMove. The limitExceeded flag carries that fact to the end of the
 * drag, where one toast is shown.
 */
package com.zenvavan.glocomgo.ui.settings.editablenav;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

import locale.LocaleWrapper;
import navigation.NavItem;

public class BottomNavEditActivity extends AppCompatActivity {

    protected ItemTouchHelper itemTouchHelper;

    private BottomNavAdapter adapter;
    /**
     * Read from the intent extra and left at 0 when the extra is absent. In that case
     * saveNavSettings moves every visible item to the side list, and any move that leaves an item
     * above the divider is reverted.
     */
    private int maxBottomItems;
    private com.google.gson.Gson navSettings = App.getInstance().gson;
    /**
     * Set in onMove when a move is reverted and cleared by showMaxItemsError. Several rejected
     * steps within one drag therefore give a single toast.
     */
    private boolean limitExceeded = false;

    private void showMaxItemsError() {
        limitExceeded = false;
        Toast.makeText(
                getApplicationContext(),
                getString(R.string.max_bottom_menu_items_error, maxBottomItems),
                Toast.LENGTH_LONG
        ).show();
    }

    /**
     * Clears both stored lists, then refills them from the adapter's split so the stored order
     * matches the screen. Visible items past the limit are appended after the existing side items.
     * For example, with a limit of 4 and 6 visible items, the 5th and 6th become the last two side
     * items.
     */
    private void saveNavSettings() {
        App.getInstance().isActive = true;
        App.getInstance().navSettings.getBottomItems().clear();
        App.getInstance().navSettings.getSideItems().clear();
        List<NavItem> visibleItems = adapter.getVisibleItems();
        List<NavItem> hiddenItems = adapter.getHiddenItems();

        if (visibleItems.size() > maxBottomItems) {
            List<NavItem> gg = new ArrayList<>();

            for (int i = maxBottomItems; i < visibleItems.size(); i++) {
                gg.add(visibleItems.get(i));
            }

            visibleItems.removeAll(gg);
            hiddenItems.addAll(gg);
        }

        App.getInstance().navSettings.setBottomItems(visibleItems);
        App.getInstance().navSettings.setSideItems(hiddenItems);
        // Serialises the whole settings object with the shared Gson instance under the
        // NAV_SETTINGS key. apply writes asynchronously.
        App.getInstance().prefs.edit()
                .putString("NAV_SETTINGS", navSettings.toJson(App.getInstance().navSettings)).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bottom_nav_edit);
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("KEY_MAX_BOTTOM_ITEMS_COUNT"))
            maxBottomItems = extras.getInt("KEY_MAX_BOTTOM_ITEMS_COUNT");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        RecyclerView recView = findViewById(R.id.recycler_view);
        recView.setLayoutManager(new LinearLayoutManager(this));

        // Drags are limited to up and down, and the swipe directions are 0, so onSwiped is never
        // triggered.
        ItemTouchHelper.SimpleCallback dragHandlerCallback = new ItemTouchHelper.SimpleCallback
                (ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public boolean isLongPressDragEnabled() {
                // Off because the adapter starts drags itself on touch down.
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Waiting for the idle state shows the error once the row is released, not on
                // every rejected step.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && limitExceeded)
                    showMaxItemsError();
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                // The move is applied first so the limit is checked against the resulting order.
                adapter.moveItem(fromPosition, toPosition);
                // Undo the move if the bottom bar would get more items than allowed
                if (adapter.getVisibleItems().size() > maxBottomItems) {
                    adapter.moveItem(toPosition, fromPosition);
                    limitExceeded = true;
                    return false;
                }

                // Saving on every accepted step means the stored order is already current when the
                // activity finishes.
                saveNavSettings();
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        };

        itemTouchHelper = new ItemTouchHelper(dragHandlerCallback);
        itemTouchHelper.attachToRecyclerView(recView);

        List<BottomNavAdapter.NavEntry> items = new ArrayList<>();

        for (NavItem navItem : App.getInstance().navSettings.getBottomItems()) {
            items.add(new BottomNavAdapter.NavEntry(navItem));
        }

        // The single divider entry separates bottom items above from side items below; its label
        // is the side menu heading.
        items.add(new BottomNavAdapter.NavEntry(getString(R.string.side_menu_items)));

        for (NavItem navItem : App.getInstance().navSettings.getSideItems()) {
            items.add(new BottomNavAdapter.NavEntry(navItem));
        }

        adapter = new BottomNavAdapter(this, itemTouchHelper, items);
        recView.setAdapter(adapter);

        // Saving once at start applies the limit to the stored lists even if the user moves
        // nothing.
        saveNavSettings();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            //Go back
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleWrapper before attaching it, so this activity's
        // strings and resources resolve through the wrapped context.
        Context newBase = LocaleWrapper.wrap(base);
        super.attachBaseContext(newBase);
    }
}
