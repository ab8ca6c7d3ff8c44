package app.conference2;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.call.CentralPhoneBookExKt;
import app.chat.Extension;
import app.contacts.ContactRecord;
import app.contacts.ContactsViewModel;
import app.contacts2.ContactNumber;
import app.contacts2.ContactWithNumbers;
import app.favorites.Favorite;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.main.PickContactsActivity;
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorites page of the directory and of the contact picker: the extensions and contacts
 * that the user starred. In the directory a row opens the contact and its button calls; in the
 * picker a row is picked (or toggled when several can be picked).
 */
public class FavoritesFragment extends Fragment implements FavoritesAdapter.FavoritesListener {

    private static final String ARG_PICKER_MODE = "ARG_PICKER_MODE";
    private static final String ARG_MULTI_SELECT = "ARG_MULTI_SELECT";
    private static final String ARG_EXCLUDE_EXTENSIONS = "ARG_EXCLUDE_EXTENSIONS";
    private static final String ARG_EXCLUDE_CONTACTS = "ARG_EXCLUDE_CONTACTS";

    private FavoritesAdapter adapter;
    private TextView emptyView;
    private boolean pickerMode;
    private boolean multiSelect;

    public static FavoritesFragment newInstance(boolean pickerMode, boolean multiSelect,
                                                ArrayList<String> excludeExtensions, ArrayList<String> excludeContacts) {
        FavoritesFragment fragment = new FavoritesFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PICKER_MODE, pickerMode);
        args.putBoolean(ARG_MULTI_SELECT, multiSelect);
        args.putStringArrayList(ARG_EXCLUDE_EXTENSIONS, excludeExtensions);
        args.putStringArrayList(ARG_EXCLUDE_CONTACTS, excludeContacts);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_favorites, container, false);
        emptyView = root.findViewById(R.id.fragment_favorites_empty);
        adapter = new FavoritesAdapter(requireActivity(), this);
        Bundle args = getArguments();
        if (args != null) {
            pickerMode = args.getBoolean(ARG_PICKER_MODE);
            multiSelect = args.getBoolean(ARG_MULTI_SELECT);
            ArrayList<String> excludeExtensions = args.getStringArrayList(ARG_EXCLUDE_EXTENSIONS);
            ArrayList<String> excludeContacts = args.getStringArrayList(ARG_EXCLUDE_CONTACTS);
            adapter.setAlreadyAddedExtensions(excludeExtensions != null ? excludeExtensions : new ArrayList<>());
            adapter.setAlreadyAddedContacts(excludeContacts != null ? excludeContacts : new ArrayList<>());
        }
        adapter.setPickerMode(pickerMode);
        adapter.setCheckable(pickerMode && multiSelect);
        RecyclerView recyclerView = root.findViewById(R.id.fragment_favorites_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FavoritesFragmentViewModel viewModel = new ViewModelProvider(this,
                new FavoritesViewModelFactory(App.getInstance().appContainer.getFavoritesContext()))
                .get(FavoritesFragmentViewModel.class);
        viewModel.getFavorites().observe(getViewLifecycleOwner(), this::loadFavorites);
        if (pickerMode) {
            // The adapter marks a row picked by the activity's selection, handed over as a copy.
            ContactsViewModel picked = ((PickContactsActivity) requireActivity()).getViewModel();
            picked.getContactsLiveData().observe(getViewLifecycleOwner(), contacts -> adapter.setSelectedContacts(new ArrayList<>(contacts)));
            picked.getExtensionsLiveData().observe(getViewLifecycleOwner(), extensions -> adapter.setSelectedExtensions(new ArrayList<>(extensions)));
        }
    }

    /** Favorites hold ids only: the extensions and contacts behind them are read off the UI thread. */
    private void loadFavorites(List<Favorite> favorites) {
        Context context = requireContext().getApplicationContext();
        App.getInstance().executors().diskIO().execute(() -> {
            List<FavoritesAdapter.FavoriteItem> items = new ArrayList<>();
            for (Favorite favorite : favorites) {
                if (favorite.getType() == Favorite.TYPE_EXTENSION) {
                    Extension extension = App.roomDb.getExtensionDao().getByUserId(favorite.getReferenceId());
                    if (extension != null) {
                        items.add(new FavoritesAdapter.FavoriteItem(extension));
                    }
                } else {
                    // The contact's screen stars a central phone book contact by its id; others are device contacts.
                    ContactWithNumbers stored = App.roomDb.getCentralPhoneBookDao().getContact(Long.parseLong(favorite.getReferenceId()));
                    ContactNumber shown = stored == null ? null : stored.getNumbers().stream()
                            .filter(number -> !number.getNumber().isEmpty()).findFirst().orElse(null);
                    ContactRecord contact = stored == null ? findContact(context, favorite.getReferenceId())
                            : CentralPhoneBookExKt.toContactRecordWithLabel(stored, context, shown == null ? "" : shown.getNumber());
                    if (contact != null) {
                        if (shown != null) {
                            contact.setNumberLabel(shown.getType().getLabel(context));
                        }
                        items.add(new FavoritesAdapter.FavoriteItem(contact));
                    }
                }
            }
            App.getInstance().executors().mainThread().execute(() -> {
                if (adapter != null && isAdded()) {
                    adapter.setItems(items);
                    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        });
    }

    private static ContactRecord findContact(Context context, String id) {
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL
        };
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, ContactsContract.CommonDataKinds.Phone._ID + " = ?", new String[]{id}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            ContactRecord contact = new ContactRecord();
            contact.setContactId(cursor.getLong(0));
            contact.setFullName(cursor.getString(1));
            contact.setNumber(cursor.getString(2));
            contact.setPhotoUri(cursor.getString(3));
            contact.setNumberLabel(ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), cursor.getInt(4), cursor.getString(5)).toString());
            return contact;
        } catch (SecurityException | NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onContactClick(ContactRecord contact, View view) {
        startActivity(DirectoryItemActivity.Companion.contactIntent(requireContext(), contact, true));
    }

    @Override
    public void onContactCall(ContactRecord contact) {
        startActivity(OngoingCallActivity.createMakeCallIntent(requireContext(), contact.getNumber(), contact.getName(), false, false));
    }

    @Override
    public void onExtensionClick(Extension extension) {
        startActivity(DirectoryItemActivity.Companion.extensionIntent(requireContext(), extension.getUserId()));
    }

    @Override
    public void onExtensionCall(Extension extension) {
        startActivity(OngoingCallActivity.createMakeCallIntent(requireContext(), extension.getExtension(), extension.getName(), false, false));
    }

    @Override
    public void onContactSelected(ContactRecord contact, boolean selected) {
        // selected is the state before the tap: a picked favourite is unpicked, any other picked.
        ContactsViewModel viewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
        if (selected) {
            viewModel.removeContact(contact);
            viewModel.removeBaseContact(contact);
        } else {
            viewModel.addContact(contact);
            viewModel.addBaseContact(contact);
        }
        if (!multiSelect) {
            ((PickContactsActivity) requireActivity()).returnSelectedResult();
        } else {
            ((PickContactsActivity) requireActivity()).updateInviteCount();
        }
    }

    @Override
    public void onExtensionSelected(Extension extension, boolean selected) {
        ContactsViewModel viewModel = new ViewModelProvider(requireActivity()).get(ContactsViewModel.class);
        if (selected) {
            viewModel.removeExtension(extension);
            viewModel.removeBaseContact(extension);
        } else {
            viewModel.addExtension(extension);
            viewModel.addBaseContact(extension);
        }
        if (!multiSelect) {
            ((PickContactsActivity) requireActivity()).returnSelectedResult();
        } else {
            ((PickContactsActivity) requireActivity()).updateInviteCount();
        }
    }
}
