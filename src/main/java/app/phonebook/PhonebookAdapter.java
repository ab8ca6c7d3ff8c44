/*
 * Renders paged central phonebook rows in a RecyclerView as two kinds of row: title rows, built
 * from a contact's phantom number entry, and number rows for real numbers. The paging base class
 * supplies the rows and diffs them with DIFF_CALLBACK. A separate plain list of selected
 * ContactRecords, set through submitItems, drives the check marks on number rows. Two flags fixed
 * at construction shape every row: showCheckBox reveals the check view, and selectionMode replaces
 * calling and navigation clicks with toggling. Every click is forwarded to the
 * ContactClickListener.
 */
package app.phonebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.call.CentralPhoneBookExKt;
import app.contacts.ContactRecord;
import app.contacts2.ContactNumber;
import app.contacts2.ContactWithNumber;

import com.zenvavan.communicatorgo6play.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PhonebookAdapter extends PagedListAdapter<ContactWithNumber, RecyclerView.ViewHolder> {

    public static final PhonebookAdapterCompanion Companion = new PhonebookAdapterCompanion(null);
    public static final int ITEM_CACHE_SIZE = 8;
    /**
     * Rows are matched by contact id, number text and number type.
     */
    private static final DiffUtil.ItemCallback<ContactWithNumber> DIFF_CALLBACK = new DiffUtil.ItemCallback<ContactWithNumber>() {

        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public boolean areItemsTheSame(ContactWithNumber oldItem, ContactWithNumber newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.getContact().getContactId() == newItem.getContact().getContactId() && Intrinsics.areEqual(oldItem.getContactNumber().getNumber(), newItem.getContactNumber().getNumber()) && oldItem.getContactNumber().getType() == newItem.getContactNumber().getType();
        }

        // Beyond the identity keys, it also compares email, full name, company and contact type.
        // An edit to any of those rebinds the existing row in place instead of showing as a
        // removal plus an insertion.
        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public boolean areContentsTheSame(ContactWithNumber oldItem, ContactWithNumber newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return oldItem.getContact().getContactId() == newItem.getContact().getContactId() && Intrinsics.areEqual(oldItem.getContact().getEmail(), newItem.getContact().getEmail()) && Intrinsics.areEqual(oldItem.getContact().getFullName(), newItem.getContact().getFullName()) && Intrinsics.areEqual(oldItem.getContact().getCompany(), newItem.getContact().getCompany()) && oldItem.getContact().getContactType() == newItem.getContact().getContactType() && Intrinsics.areEqual(oldItem.getContactNumber().getNumber(), newItem.getContactNumber().getNumber()) && oldItem.getContactNumber().getType() == newItem.getContactNumber().getType();
        }
    };
    private final ContactClickListener contactClickListener;
    /**
     * Selection used only for the checked state of number rows. It starts empty, is replaced
     * wholesale by submitItems, and is independent of the paged data.
     */
    private List<? extends ContactRecord> items;
    private final boolean selectionMode;
    private final boolean showCheckBox;

    public PhonebookAdapter(ContactClickListener contactClickListener, boolean selectionMode, boolean showCheckBox) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(contactClickListener, "contactClickListener");
        this.contactClickListener = contactClickListener;
        this.selectionMode = selectionMode;
        this.showCheckBox = showCheckBox;
        this.items = CollectionsKt.emptyList();
    }

    public final ContactClickListener getContactClickListener() {
        return this.contactClickListener;
    }

    public final boolean isShowCheckBox() {
        return this.showCheckBox;
    }

    public final boolean isSelectionMode() {
        return this.selectionMode;
    }

    /**
     * The cast only widens the element type. The stored list is returned as is, with no copy.
     */
    public final List<ContactRecord> getItems() {
        return (List<ContactRecord>) this.items;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, which is how check marks pick up the new
     * selection. The paged rows themselves are untouched.
     */
    public final void submitItems(List<? extends ContactRecord> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.items = value;
        notifyDataSetChanged();
    }

    // Phantom numbers are shown as the contact's title row (0), all others as number rows (1).
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        ContactWithNumber item = getItem(position);
        // A row that is not loaded yet is typed as a title, so it inflates the title layout, and
        // TitleViewHolder.bind then skips it.
        if (item == null) {
            return 0;
        }
        return item.getContactNumber().getType() != ContactNumber.NumberType.PHANTOM ? 1 : 0;
    }

    /**
     * A title row receives the contact id of the row above so it can decide whether to draw a
     * divider. At position 0, or when the row above is not loaded, that id is null.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        if (holder instanceof TitleViewHolder) {
            Long contactId = null;
            if (position > 0) {
                ContactWithNumber previousItem = getItem(position - 1);
                app.contacts2.Contact contact;
                if (!(previousItem == null || (contact = previousItem.getContact()) == null)) {
                    contactId = Long.valueOf(contact.getContactId());
                }
            }
            ((TitleViewHolder) holder).bind(contactId, getItem(position));
        } else if (holder instanceof NumberViewHolder) {
            ((NumberViewHolder) holder).bind(getItem(position));
        }
    }

    /**
     * View type 0 gets the title layout. Every other value, which is 1 from getItemViewType, gets
     * the number layout.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View titleView = inflater.inflate(R.layout.list_item_central_phonebook_contact_title, parent, false);
            Intrinsics.checkNotNullExpressionValue(titleView, "inflater.inflate(\n      \u2026  false\n                )");
            return new TitleViewHolder(titleView);
        }
        View numberView = inflater.inflate(R.layout.list_item_central_phonebook_contact_number, parent, false);
        Intrinsics.checkNotNullExpressionValue(numberView, "inflater.inflate(\n      \u2026  false\n                )");
        return new NumberViewHolder(numberView);
    }

    /**
     * Row callbacks. In the bindings here, onContactClick comes from title rows and onCheckClick
     * from a number row's body outside selection mode. onPhoneClick and onContactLongClick come
     * from the phone icon, and onContactToggled from a number row in selection mode. The boolean
     * results are ignored by the adapter.
     */
    public interface ContactClickListener {
        void onContactClick(long contactId);

        boolean onContactLongClick(ContactWithNumber contactWithNumber);

        boolean onContactToggled(ContactRecord contact);

        void onCheckClick(long contactId);

        void onPhoneClick(ContactWithNumber contactWithNumber);
    }

    public static final class PhonebookAdapterCompanion {
        private PhonebookAdapterCompanion() {
        }

        public PhonebookAdapterCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * One number row. Its views are looked up once in the constructor and reused across every bind
     * of a recycled holder.
     */
    public final class NumberViewHolder extends RecyclerView.ViewHolder {
        private final View checkView;
        private final ImageView phoneIcon;
        private final TextView numberView;
        private final TextView typeView;

        public NumberViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            TextView typeView = itemView.findViewById(R.id.centralPhoneBookAdapterTextViewType);
            Intrinsics.checkNotNullExpressionValue(typeView, "itemView.findViewById(R.\u2026eBookAdapterTextViewType)");
            this.typeView = typeView;
            TextView numberView = itemView.findViewById(R.id.centralPhoneBookAdapterTextViewNumber);
            Intrinsics.checkNotNullExpressionValue(numberView, "itemView.findViewById(R.\u2026ookAdapterTextViewNumber)");
            this.numberView = numberView;
            View checkView = itemView.findViewById(R.id.centralPhoneBookAdapterViewCheck);
            Intrinsics.checkNotNullExpressionValue(checkView, "itemView.findViewById<Vi…honeBookAdapterViewCheck)");
            this.checkView = checkView;
            ImageView phoneIcon = itemView.findViewById(R.id.centralPhoneBookAdapterImageViewPhone);
            Intrinsics.checkNotNullExpressionValue(phoneIcon, "itemView.findViewById(R.\u2026ookAdapterImageViewPhone)");
            this.phoneIcon = phoneIcon;
        }

        /**
         * The check state is tested by converting this row to a ContactRecord and calling
         * List.contains. It is therefore decided by ContactRecord's equals, compared against
         * whatever records were passed to submitItems.
         */
        private final void bindNumber(ContactWithNumber item) {
            ContactNumber.NumberType type = item.getContactNumber().getType();
            Context context = this.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            this.typeView.setText(type.getLabel(context));
            this.numberView.setText(item.getContactNumber().getNumber());
            if (!PhonebookAdapter.this.isShowCheckBox()) {
                this.checkView.setVisibility(View.GONE);
            } else {
                this.checkView.setVisibility(View.VISIBLE);
                List<ContactRecord> items = PhonebookAdapter.this.getItems();
                this.checkView.setSelected(items.contains(CentralPhoneBookExKt.toContactRecordWithPhone(item, context)));
            }
            // Because views are recycled, each bind resets icon visibility and the row's click
            // listener. In selection mode the icon is gone, so any listeners left on it from an
            // earlier bind cannot fire.
            if (PhonebookAdapter.this.isSelectionMode()) {
                this.phoneIcon.setVisibility(View.GONE);
                this.itemView.setOnClickListener(view -> onSelectionClick(PhonebookAdapter.this, item, this, view));
                return;
            }
            this.phoneIcon.setVisibility(View.VISIBLE);
            this.itemView.setOnClickListener(view -> onItemClick(PhonebookAdapter.this, item, view));
            this.phoneIcon.setOnClickListener(view -> onPhoneIconClick(PhonebookAdapter.this, item, view));
            this.phoneIcon.setOnLongClickListener(view -> onPhoneIconLongClick(PhonebookAdapter.this, item, view));
        }

        /**
         * Builds a fresh ContactRecord from the row on every tap, using the same conversion as the
         * check state, and hands it to onContactToggled. The adapter does not edit items itself,
         * so the check mark changes only after the next submitItems.
         */
        private static final void onSelectionClick(PhonebookAdapter adapter, ContactWithNumber item, NumberViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            ContactClickListener contactClickListener = adapter.getContactClickListener();
            Context context = holder.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            contactClickListener.onContactToggled(CentralPhoneBookExKt.toContactRecordWithPhone(item, context));
        }

        /**
         * Outside selection mode, a tap on the number row reports only the contact id through
         * onCheckClick, not which number was tapped.
         */
        private static final void onItemClick(PhonebookAdapter adapter, ContactWithNumber item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            adapter.getContactClickListener().onCheckClick(item.getContact().getContactId());
        }

        private static final void onPhoneIconClick(PhonebookAdapter adapter, ContactWithNumber item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            adapter.getContactClickListener().onPhoneClick(item);
        }

        /**
         * Returns true whatever the listener answers, so the long press is always consumed and no
         * click follows it.
         */
        private static final boolean onPhoneIconLongClick(PhonebookAdapter adapter, ContactWithNumber item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            adapter.getContactClickListener().onContactLongClick(item);
            return true;
        }

        /**
         * For a null row nothing is rebound, so the recycled view keeps whatever it last showed.
         */
        public final void bind(ContactWithNumber item) {
            if (item != null) {
                bindNumber(item);
            }
        }
    }

    /**
     * Title row showing a contact's name and company, plus a divider that separates it from a
     * different contact above.
     */
    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView companyView;
        private final View divider;
        private final TextView nameView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View divider = itemView.findViewById(R.id.centralPhoneBookAdapterViewDivider);
            Intrinsics.checkNotNullExpressionValue(divider, "itemView.findViewById(R.\u2026neBookAdapterViewDivider)");
            this.divider = divider;
            TextView nameView = itemView.findViewById(R.id.centralPhoneBookAdapterTextViewName);
            Intrinsics.checkNotNullExpressionValue(nameView, "itemView.findViewById(R.\u2026eBookAdapterTextViewName)");
            this.nameView = nameView;
            TextView companyView = itemView.findViewById(R.id.centralPhoneBookAdapterTextViewCompany);
            Intrinsics.checkNotNullExpressionValue(companyView, "itemView.findViewById(R.\u2026okAdapterTextViewCompany)");
            this.companyView = companyView;
        }

        private final void bindContact(ContactWithNumber item) {
            // String.valueOf turns a null full name into the text "null" instead of an empty
            // field.
            this.nameView.setText(String.valueOf(item.getContact().getFullName()));
            this.companyView.setText(item.getContact().getCompany());
            // In selection mode no listener is set. Since selectionMode is fixed per adapter, a
            // recycled title view never carries a listener from the other mode.
            if (!PhonebookAdapter.this.isSelectionMode()) {
                this.itemView.setOnClickListener(view -> onTitleClick(PhonebookAdapter.this, item, view));
            }
        }

        private static final void onTitleClick(PhonebookAdapter adapter, ContactWithNumber item, View view) {
            Intrinsics.checkNotNullParameter(adapter, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            adapter.getContactClickListener().onContactClick(item.getContact().getContactId());
        }

        /**
         * If the row above belongs to contact 5 and this row to contact 7, the divider shows. If
         * both are contact 5, it hides. A null id (first row, or the row above not loaded) leaves
         * the visibility as the layout or a previous bind left it.
         */
        private final void updateDivider(Long contactId, ContactWithNumber item) {
            if (contactId != null) {
                if (contactId.longValue() != item.getContact().getContactId()) {
                    this.divider.setVisibility(View.VISIBLE);
                } else {
                    this.divider.setVisibility(View.GONE);
                }
            }
        }

        public final void bind(Long contactId, ContactWithNumber item) {
            if (item != null) {
                bindContact(item);
                updateDivider(contactId, item);
            }
        }
    }
}
