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

/**
 * Paged list of contact and number pairs. Each PHANTOM number is drawn as its contact's title row
 * and every other number as a number row. The separate items list holds the selected contacts that
 * drive the check marks.
 */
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

        @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
        public boolean areContentsTheSame(ContactWithNumber oldItem, ContactWithNumber newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Contents compare the contact's id, email, full name, company and type, plus the
            // number's text and type.
            return oldItem.getContact().getContactId() == newItem.getContact().getContactId() && Intrinsics.areEqual(oldItem.getContact().getEmail(), newItem.getContact().getEmail()) && Intrinsics.areEqual(oldItem.getContact().getFullName(), newItem.getContact().getFullName()) && Intrinsics.areEqual(oldItem.getContact().getCompany(), newItem.getContact().getCompany()) && oldItem.getContact().getContactType() == newItem.getContact().getContactType() && Intrinsics.areEqual(oldItem.getContactNumber().getNumber(), newItem.getContactNumber().getNumber()) && oldItem.getContactNumber().getType() == newItem.getContactNumber().getType();
        }
    };
    private final ContactClickListener contactClickListener;
    /**
     * Selected contacts, not the paged data. Replaced as a whole by submitItems.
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

    public final List<ContactRecord> getItems() {
        return (List<ContactRecord>) this.items;
    }

    /**
     * Redraws every row because any number row's check state may depend on the new list. The list
     * is kept as given.
     */
    public final void submitItems(List<? extends ContactRecord> value) {
        Intrinsics.checkNotNullParameter(value, "value");
        this.items = value;
        notifyDataSetChanged();
    }

    // Phantom numbers are shown as the contact's title row (0), all others as number rows (1).
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // A null item, such as a paged placeholder, is given title type 0. The title holder then
        // binds nothing.
        ContactWithNumber item = getItem(position);
        if (item == null) {
            return 0;
        }
        return item.getContactNumber().getType() != ContactNumber.NumberType.PHANTOM ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The title gets the previous row's contact id so the divider can mark a change of
        // contact. Row 0 passes null.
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

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 inflates the title layout; any other value inflates the number layout.
        if (viewType == 0) {
            View inflate = inflater.inflate(R.layout.list_item_central_phonebook_contact_title, parent, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(\n      \u2026  false\n                )");
            return new TitleViewHolder(inflate);
        }
        View inflate2 = inflater.inflate(R.layout.list_item_central_phonebook_contact_number, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate2, "inflater.inflate(\n      \u2026  false\n                )");
        return new NumberViewHolder(inflate2);
    }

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
     * Shows one number: its type label, its text, a check mark and a phone icon.
     */
    public final class NumberViewHolder extends RecyclerView.ViewHolder {
        private final View checkView;
        private final ImageView phoneIcon;
        private final TextView numberView;
        private final TextView typeView;

        public NumberViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.centralPhoneBookAdapterTextViewType);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.\u2026eBookAdapterTextViewType)");
            this.typeView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.centralPhoneBookAdapterTextViewNumber);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.\u2026ookAdapterTextViewNumber)");
            this.numberView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.centralPhoneBookAdapterViewCheck);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById<Vi…honeBookAdapterViewCheck)");
            this.checkView = findViewById3;
            View findViewById4 = itemView.findViewById(R.id.centralPhoneBookAdapterImageViewPhone);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.\u2026ookAdapterImageViewPhone)");
            this.phoneIcon = (ImageView) findViewById4;
        }

        /**
         * Visibility 8 is GONE and 0 is VISIBLE.
         */
        private final void bindNumber(ContactWithNumber item) {
            TextView textView = this.typeView;
            ContactNumber.NumberType type = item.getContactNumber().getType();
            Context context = this.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            textView.setText(type.getLabel(context));
            this.numberView.setText(item.getContactNumber().getNumber());
            // The check mark is selected when the items list contains the record built from this
            // pair. This depends on that record's equality.
            if (!PhonebookAdapter.this.isShowCheckBox()) {
                this.checkView.setVisibility(8);
            } else {
                this.checkView.setVisibility(0);
                View view = this.checkView;
                List<ContactRecord> items = PhonebookAdapter.this.getItems();
                Context context2 = this.itemView.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "itemView.context");
                view.setSelected(items.contains(CentralPhoneBookExKt.toContactRecordWithPhone(item, context2)));
            }
            // In selection mode the phone icon is hidden and a row click toggles the contact. The
            // early return skips the icon listeners.
            if (PhonebookAdapter.this.isSelectionMode()) {
                this.phoneIcon.setVisibility(8);
                PhonebookAdapter adapter = PhonebookAdapter.this;
                NumberViewHolder holder = this;
                this.itemView.setOnClickListener(view -> onSelectionClick(adapter, item, holder, view));
                return;
            }
            this.phoneIcon.setVisibility(0);
            PhonebookAdapter adapter = PhonebookAdapter.this;
            // Outside selection mode a row click reports the contact id through onCheckClick, and
            // the icon handles call and long press.
            this.itemView.setOnClickListener(view -> onItemClick(adapter, item, view));
            this.phoneIcon.setOnClickListener(view -> onPhoneIconClick(adapter, item, view));
            this.phoneIcon.setOnLongClickListener(view -> onPhoneIconLongClick(adapter, item, view));
        }

        /**
         * A new record is built on each click; the listener's boolean result is not used.
         */
        private static final void onSelectionClick(PhonebookAdapter this$0, ContactWithNumber item, NumberViewHolder this$1, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            ContactClickListener contactClickListener = this$0.getContactClickListener();
            Context context = this$1.itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            contactClickListener.onContactToggled(CentralPhoneBookExKt.toContactRecordWithPhone(item, context));
        }

        private static final void onItemClick(PhonebookAdapter this$0, ContactWithNumber item, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            this$0.getContactClickListener().onCheckClick(item.getContact().getContactId());
        }

        private static final void onPhoneIconClick(PhonebookAdapter this$0, ContactWithNumber item, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            this$0.getContactClickListener().onPhoneClick(item);
        }

        /**
         * Always returns true, consuming the long press whatever the listener does.
         */
        private static final boolean onPhoneIconLongClick(PhonebookAdapter this$0, ContactWithNumber item, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            this$0.getContactClickListener().onContactLongClick(item);
            return true;
        }

        /**
         * A null item leaves the recycled views showing their previous content.
         */
        public final void bind(ContactWithNumber item) {
            if (item != null) {
                bindNumber(item);
            }
        }
    }

    /**
     * Shows a contact's name and company, with a divider above it when the contact changes.
     */
    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView companyView;
        private final View divider;
        private final TextView nameView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.centralPhoneBookAdapterViewDivider);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.\u2026neBookAdapterViewDivider)");
            this.divider = findViewById;
            View findViewById2 = itemView.findViewById(R.id.centralPhoneBookAdapterTextViewName);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.\u2026eBookAdapterTextViewName)");
            this.nameView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.centralPhoneBookAdapterTextViewCompany);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.\u2026okAdapterTextViewCompany)");
            this.companyView = (TextView) findViewById3;
        }

        private final void bindContact(ContactWithNumber item) {
            // String.valueOf turns a null full name into the text "null".
            this.nameView.setText(String.valueOf(item.getContact().getFullName()));
            this.companyView.setText(item.getContact().getCompany());
            // A click opens the contact only outside selection mode.
            if (!PhonebookAdapter.this.isSelectionMode()) {
                PhonebookAdapter adapter = PhonebookAdapter.this;
                this.itemView.setOnClickListener(view -> onTitleClick(adapter, item, view));
            }
        }

        private static final void onTitleClick(PhonebookAdapter this$0, ContactWithNumber item, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(item, "$item");
            this$0.getContactClickListener().onContactClick(item.getContact().getContactId());
        }

        /**
         * The divider is shown when the previous row belongs to another contact and hidden when it
         * belongs to the same one. For example, previous 7 and current 9 shows it. A null id
         * (first row) leaves visibility as it was.
         */
        private final void updateDivider(Long contactId, ContactWithNumber item) {
            if (contactId != null) {
                contactId.longValue();
                if (contactId.longValue() != item.getContact().getContactId()) {
                    this.divider.setVisibility(0);
                } else {
                    this.divider.setVisibility(8);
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
