/*
 * Lets the user order codecs and turn them on or off. The list is stored as JSON under
 * CODEC_PRIORITIES in shared preferences, and pwService is asked to apply it. onCreate builds the
 * list either from saved JSON with refreshed names or from pwService defaults, and writes it back
 * right away. It then hands that same list object to CodecAdapter, so adapter edits and saveCodecs
 * work on one shared list. A codec's priority doubles as its on/off state: any value above 0 means
 * enabled, and 0 means disabled. Drags start only from an enabled row's handle, and each move or
 * toggle is saved at once.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import app.base.BaseActivity;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.pjsip.utils.PjSipException;

public class CodecPriorityActivity extends BaseActivity
{
    /**
     * Shared by reference with the adapter. When built from saved JSON it is a fixed-size
     * Arrays.asList list, which allows the swaps in moveItem and priority edits but not adding or
     * removing entries.
     */
    private List<CodecInfo> codecs;
    private CodecAdapter adapter;
    /**
     * Must be assigned before any row receives a touch, because the drag handle listener calls
     * startDrag on it.
     */
    protected ItemTouchHelper touchHelper;
    /**
     * Set only by moveItem. Toggles save immediately and leave it untouched, so onDestroy saves
     * again only after a drag.
     */
    private boolean hasChanges;

    /**
     * One Gson instance both reads and writes the CODEC_PRIORITIES JSON, so the field names fixed
     * by SerializedName match in both directions.
     */
    private Gson serializer = App.getInstance().gson;

    /**
     * Binds each CodecInfo to a row and turns taps and drags into edits of the activity's list. It
     * keeps a reference to that list, not a copy.
     */
    private class CodecAdapter extends RecyclerView.Adapter<CodecAdapter.CodecViewHolder>
    {
        private LayoutInflater inflater;
        private Context context;
        private List<CodecInfo> codecs;

        public class CodecViewHolder extends RecyclerView.ViewHolder
        {
            public TextView codecNameView;
            public TextView codecDescView;
            public ImageView dragHandle;

            public CodecViewHolder(View view)
            {
                super(view);
                codecNameView = (TextView)view.findViewById(R.id.codec_name);
                codecDescView = view.findViewById(R.id.codec_desc);
                dragHandle = (ImageView)view.findViewById(R.id.drag_handle);
            }
        }

        public CodecAdapter(Context context, List<CodecInfo> codecs)
        {
            this.context = context;
            this.codecs = codecs;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(CodecViewHolder holder, final int position)
        {
            holder.codecNameView.setText(codecs.get(position).codecName);

            // Enabled rows use the normal colors, show the drag handle and hide the description.
            // Disabled rows use the disabled color and show the description. Their handle is
            // INVISIBLE rather than GONE, so it still takes up its space in the row.
            if(codecs.get(position).isEnabled())
            {
                holder.codecNameView.setTextColor(context.getResources()
                        .getColor(R.color.primaryColor));
                holder.codecDescView.setTextColor(context.getResources()
                        .getColor(R.color.secondaryColor));
                holder.dragHandle.setVisibility(View.VISIBLE);
                holder.codecDescView.setVisibility(View.GONE);
            }
            else
            {
                holder.codecNameView.setTextColor(context.getResources()
                        .getColor(R.color.disabledColor));
                holder.codecDescView.setTextColor(context.getResources()
                        .getColor(R.color.disabledColor));
                holder.codecDescView.setVisibility(View.VISIBLE);
                holder.dragHandle.setVisibility(View.INVISIBLE);
            }

            // Listeners are set again on every bind, replacing those left from the item the
            // recycled row showed before.
            holder.dragHandle.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    // A drag starts only on touch-down on the handle of an enabled row. Returning
                    // false lets the touch keep propagating. This check reads the position at
                    // touch time, because rows may have moved since they were bound.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN)
                    {
                        if (codecs.get(holder.getAdapterPosition()).isEnabled())
                        {
                            touchHelper.startDrag(holder);
                        }
                    }
                    return false;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The state is read at click time, so the popup offers exactly one action:
                    // disable for an enabled codec, enable for a disabled one.
                    if (codecs.get(holder.getAdapterPosition()).isEnabled())
                    {
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        popupMenu.getMenu().add(context.getString(R.string.disable_codec));
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                        {
                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                // Priority 0 marks the codec disabled; it keeps its place in the
                                // list.
                                codecs.get(holder.getAdapterPosition()).priority = 0;
                                saveCodecs();
                                // A full refresh is used because the row's colors, handle and
                                // description visibility all change.
                                CodecAdapter.this.notifyDataSetChanged();
                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                    else
                    {
                        final PopupMenu popupMenu = new PopupMenu(context, v);
                        popupMenu.getMenu().add(context.getString(R.string.enable_codec));
                        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
                        {
                            @Override
                            public boolean onMenuItemClick(MenuItem item)
                            {
                                // Re-enabling always sets 128, so any earlier positive priority is
                                // not restored; only the value being above 0 matters for
                                // isEnabled.
                                codecs.get(holder.getAdapterPosition()).priority = 128;
                                saveCodecs();
                                CodecAdapter.this.notifyDataSetChanged();
                                return true;
                            }
                        });
                        popupMenu.show();
                    }
                }
            });
        }

        /**
         * Moves one item by swapping it with each neighbour in turn, which shifts every item in
         * between by one place. For example, moving index 0 to 2 in [A, B, C] swaps 0 and 1, then
         * 1 and 2, giving [B, C, A]. Equal indices swap nothing but still notify and set
         * hasChanges.
         */
        public void moveItem(int oldIndex, int newIndex)
        {
            if (oldIndex < newIndex)
            {
                for (int i = oldIndex; i < newIndex; i++)
                {
                    Collections.swap(this.codecs, i, i + 1);
                }
            }
            else
            {
                for (int i = oldIndex; i > newIndex; i--)
                {
                    Collections.swap(this.codecs, i, i - 1);
                }
            }
            notifyItemMoved(oldIndex, newIndex);
            hasChanges = true;
        }

        @Override
        public CodecViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new CodecViewHolder(inflater.
                    inflate(R.layout.list_item_codec, parent, false));
        }

        @Override
        public int getItemCount()
        {
            return codecs.size();
        }
    }

    /**
     * One list entry as stored in the JSON; the SerializedName keys pin the JSON field names.
     */
    public static class CodecInfo
    {
        @SerializedName("codecName")
        public String codecName;
        @SerializedName("codecId")
        public String codecId;
        @SerializedName("priority")
        public int priority;

        public  CodecInfo(String codecName, String codecId, int priority)
        {
            this.codecName = codecName;
            this.codecId = codecId;
            this.priority = priority;
        }

        /**
         * Two entries are equal when their codecId strings match; name and priority are ignored.
         * The contains and indexOf calls in onCreate depend on this.
         */
        @Override
        public boolean equals(Object o)
        {
            if(o != null)
            {
                CodecInfo codecInfo = (CodecInfo)o;

                if(codecId.equals(codecInfo.codecId)) return true;
            }
            return false;
        }

        public boolean isEnabled()
        {
            return priority > 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_codec_priority);
        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Allows only up and down drags and no swipe. Long-press dragging is off, so a drag can
        // start only through the handle's touch listener.
        touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0)
        {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
            {
                // ItemTouchHelper calls onMove each time the dragged row passes another, so the
                // list is reordered and saved at every step, not only on drop.
                adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                saveCodecs();
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction)
            {
                // Do nothing.
            }
            @Override
            public boolean isLongPressDragEnabled()
            {
                return false;
            }
        });
        touchHelper.attachToRecyclerView(recyclerView);

        codecs = new ArrayList<>();
        // An empty default means nothing was saved yet, which selects the pwService default list
        // in the else branch.
        String savedCodecsString = App.getInstance().prefs.getString("CODEC_PRIORITIES", "");

        if(!TextUtils.isEmpty(savedCodecsString))
        {
            CodecInfo[] savedCodecsList = serializer.fromJson(savedCodecsString,
                    CodecInfo[].class);

            List<CodecInfo> savedCodecs = Arrays.asList(savedCodecsList);
            List<CodecInfo> availableCodecs = App.getInstance().pwService.getCodecPriorities();
            boolean areCodecsUpdated = false;

            // fall back to the default list when any of these codecs is already saved
            for (int i = 0; i < availableCodecs.size(); i++)
            {
                // Matching goes through CodecInfo.equals, so only codecId counts. The check reads
                // getCodecPriorities, while both resulting lists come from getCodecPriorities2.
                if (savedCodecs.contains(availableCodecs.get(i)))
                {
                    areCodecsUpdated = true;
                    break;
                }
            }

            if (areCodecsUpdated)
            {
                codecs = App.getInstance().pwService.getCodecPriorities2();
            }
            else
            {
                // Saved order and priorities are kept; only codecName is refreshed from the
                // default entry with the same codecId. A saved codec with no match keeps its
                // stored name.
                codecs = Arrays.asList(savedCodecsList);
                List<CodecInfo> codec = App.getInstance().pwService.getCodecPriorities2();

                // ensure that codec names are updated in code
                for (int i = 0; i < codecs.size(); i++)
                {
                    int matchedIndex = codec.indexOf(codecs.get(i));
                    if (matchedIndex >= 0)
                    {
                        CodecInfo matchedCodec = codec.get(matchedIndex);
                        codecs.get(i).codecName = matchedCodec.codecName;
                    }
                }
            }
        }
        else
        {
            codecs = App.getInstance().pwService.getCodecPriorities2();
        }
        // Written back immediately, so the stored JSON matches the chosen list, including any
        // refreshed names.
        App.getInstance().prefs.edit().putString("CODEC_PRIORITIES", serializer.toJson(codecs)).apply();

        adapter = new CodecAdapter(this, codecs);
        recyclerView.setAdapter(adapter);

        // show user information message about codec priority on first enter to activity

        if (!App.getInstance().prefs.getBoolean("CODEC_PRIORITIES_INFO_SHOWN", false))
        {
            // The flag is stored before the dialog is shown, so the tip appears once. Because it
            // is not cancelable, only the OK button closes it.
            App.getInstance().prefs.edit().putBoolean("CODEC_PRIORITIES_INFO_SHOWN", true).apply();
            new AlertDialog.Builder(this, R.style.AlertDialog).
                    setTitle(R.string.tip).setMessage(R.string.codecs_priority_desc).
                    setPositiveButton(R.string.ok, null).
                    setCancelable(false).show();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(hasChanges)
        {
            // Runs after super.onDestroy and only after a drag. Each drag step was already saved
            // in onMove, so this stores the final state once more.
            saveCodecs();
        }
    }

    /**
     * Stores the current order and priorities, then asks pwService to apply them. A PjSipException
     * is only printed, so the preferences can hold a state the service did not apply.
     */
    private void saveCodecs()
    {
        App.getInstance().prefs.edit().putString("CODEC_PRIORITIES", serializer.toJson(codecs)).apply();

        try
        {
            App.getInstance().pwService.updateCodecPriorities();
        }
        catch(PjSipException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
            {
                finish();

                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
