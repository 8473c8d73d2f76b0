/*
 * Lists available translations grouped under language headers, lets the user select up to two of
 * them, and deletes downloaded translation files. The constructor builds a fixed list of Header
 * and ListItem rows and takes a snapshot of the file names in the translations directory.
 * getItemViewType picks one of two row layouts by item class. onBindViewHolder sets each row's
 * check mark from the selection ids in QuranUtils, and shows the delete icon when the snapshot
 * contains "<id>.xml". Selections live in two slots, QuranUtils.translationId and
 * secondTranslationId, where -1 means empty. The click handlers write each change to
 * PreferenceUtil as well, so memory and stored settings match.
 */
package com.calridex.android.ojeebu.quran.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Header;
import com.calridex.android.ojeebu.models.Item;
import com.calridex.android.ojeebu.models.ListItem;
import com.calridex.android.ojeebu.quran.data.QuranTextProvider;
import com.calridex.android.ojeebu.util.PreferenceUtil;
import com.calridex.android.ojeebu.util.QuranUtils;

import java.io.File;
import java.util.ArrayList;

public class TranslationAdapter extends RecyclerView.Adapter {
    /**
     * Rows in display order, mixing Header and ListItem. An item's index in this list is its
     * RecyclerView position.
     */
    private ArrayList<Item> items;
    /**
     * File names found in the translations directory, or null when none were listed. Refreshed
     * only by the constructor and after a successful delete.
     */
    private String[] downloadedFiles;

    /**
     * The ordinals serve as view type values: LIST_ITEM is 0 and HEADER_ITEM is 1.
     */
    public enum RowType {
        LIST_ITEM, HEADER_ITEM
    }

    public TranslationAdapter() {
        buildItemList();
        // Both must finish before the adapter is attached, since getItemCount and onBindViewHolder
        // read their results.
        loadDownloadedFiles();
    }

    private void loadDownloadedFiles() {
        File dir = new File(QuranUtils.getTranslationsPath());
        // listFiles returns null when the path is not a readable directory. That case and an empty
        // directory both leave the snapshot null.
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            downloadedFiles = new String[files.length];
            int i = 0;
            for (File file : files) {
                String fileName = file.getName();
                // i counts only the filled slots, so a skipped name would leave a trailing null,
                // which isDownloaded tolerates.
                if (fileName != null) {
                    downloadedFiles[i] = fileName;
                    ++i;
                }
            }
        } else {
            downloadedFiles = null;
        }
    }

    /**
     * Linear exact-name match against the snapshot. For example, id 49 counts as downloaded only
     * if a file named exactly "49.xml" was present when the snapshot was taken. A null snapshot
     * gives false.
     */
    private boolean isDownloaded(String fileName) {
        boolean downloaded = false;
        if(downloadedFiles != null && downloadedFiles.length > 0) {
            for (String name : downloadedFiles) {
                if(name != null && name.equals(fileName)){
                    downloaded = true;
                    break;
                }
            }
        }
        return downloaded;
    }

    /**
     * Each ListItem carries a display name, a translator line shown under it, and an integer id.
     * That id is what goes into a selection slot, and it also names the file "<id>.xml". Rows
     * appear in the order added, so each header must come just before its items. Ids need not be
     * in order. Some header and item texts come from string resources and so follow the app's
     * locale.
     */
    private void buildItemList(){
        items = new ArrayList<>();
        items.add(new Header("General"));
        // This row uses id 7, which the click handler exempts from download requests.
        items.add(new ListItem(App.getAppContext().getString(R.string.notes), App.getAppContext().getString(R.string.your_notes), 7));
        items.add(new Header("Albanian"));
        items.add(new ListItem("Efendi Nahi", "Hasan Efendi Nahi", 30));
        items.add(new Header("Amazigh"));
        items.add(new ListItem("At Mensur", "Ramdane At Mansour", 33));
        items.add(new Header(App.getAppContext().getString(R.string.arabic)));
        items.add(new ListItem("\u062a\u0641\u0633\u064a\u0631 \u0627\u0644\u062c\u0644\u0627\u0644\u064a\u0646","Jalal ad-Din al-Mahalli and Jalal ad-Din as-Suyuti", 10));
        items.add(new ListItem("\u062a\u0641\u0633\u064a\u0631 \u0627\u0644\u0645\u06cc\u0633\u0631", "King Fahad Quran Complex ", 34));
        items.add(new Header("Amharic"));
        items.add(new ListItem("\u1233\u12f2\u1245 & \u1233\u1292 \u1210\u1262\u1265", "Muhammed Sadiq and Muhammed Sani Habib", 35));
        items.add(new Header("Azerbaijani"));
        items.add(new ListItem("Məmmədəliyev & Bünyadov", "Vasim Mammadaliyev and Ziya Bunyadov", 36));
        items.add(new Header("Bengali"));
        items.add(new ListItem("\u099c\u09b9\u09c1\u09b0\u09c1\u09b2 \u09b9\u0995", "Zohurul Hoque", 38));
        items.add(new ListItem("\u09ae\u09c1\u09b9\u09bf\u0989\u09a6\u09cd\u09a6\u09c0\u09a8 \u0996\u09be\u09a8", "Muhiuddin Khan", 39));
        items.add(new Header("Bosnian"));
        items.add(new ListItem("Korkut", "Besim Korkut", 40));
        items.add(new Header("Bulgarian"));
        items.add(new ListItem("\u0422\u0435\u043e\u0444\u0430\u043d\u043e\u0432", "Tzvetan Theophanov", 42));
        items.add(new Header("Chinese"));
        items.add(new ListItem("Ma Jian", "Ma Jian", 43));
        items.add(new ListItem("Ma Jian (Traditional)", "Ma Jian (Traditional)", 44));
        items.add(new Header("Dutch"));
        items.add(new ListItem("Leemhuis", "Fred Leemhuis", 48));
        items.add(new Header(App.getAppContext().getString(R.string.english)));
        items.add(new ListItem("Ahmed Ali", "Ahmed Ali", 49));
        items.add(new ListItem("Ahmed Raza Khan", "Ahmed Raza Khan", 50));
        items.add(new ListItem("Arberry", "A. J. Arberry", 51));
        items.add(new ListItem("Daryabadi", "Daryabadi", 52));
        items.add(new ListItem("Dr. Ghali", "Dr. Ghali", 11));
        items.add(new ListItem("Itani", "Talal Itani", 53));
        items.add(new ListItem("Maududi", "Abul Ala Maududi", 26));
        items.add(new ListItem("Mohsin Khan", "Mohsin Khan", 4));
        items.add(new ListItem("Pickthall", "Mohammed Marmaduke William Pickthall", 6));
        items.add(new ListItem("Qarai", "Ali Quli Qarai", 54));
        items.add(new ListItem("Qaribullah & Darwish", "Hasan al-Fatih Qaribullah and Ahmad Darwish", 55));
        items.add(new ListItem("Sahih International", "Sahih International", 2));
        items.add(new ListItem("Sarwar", "Muhammad Sarwar", 56));
        items.add(new ListItem("Shakir", "Mohammad Habib Shakir", 3));
        items.add(new ListItem("Transliteration", "English Transliteration", 8));
        items.add(new ListItem("Wahiduddin Khan", "Wahiduddin Khan", 57));
        items.add(new ListItem("Yusuf Ali", "Abdullah Yusuf Ali", 5));
        items.add(new Header("French"));
        items.add(new ListItem("Hamidullah", "Muhammad Hamidullah", 58));
        items.add(new Header("German"));
        items.add(new ListItem("Abu Rida", "Abu Rida Muhammad ibn Ahmad ibn Rassoul", 59));
        items.add(new ListItem("Bubenheim & Elyas", "A. S. F. Bubenheim and N. Elyas", 60));
        items.add(new ListItem("Khoury", "Adel Theodor Khoury", 61));
        items.add(new ListItem("Zaidan", "Amir Zaidan", 62));
        items.add(new Header("Hindi"));
        items.add(new ListItem("\u095e\u093e\u0930\u0942\u0958 \u0959\u093e\u0928 & \u0905\u0939\u092e\u0926", "Muhammad Farooq Khan and Muhammad Ahmed", 64));
        items.add(new ListItem("\u095e\u093e\u0930\u0942\u0958 \u0959\u093e\u0928 & \u0928\u0926\u0935\u0940", "Suhel Farooq Khan and Saifur Rahman Nadwi", 65));
        items.add(new Header("Indonesian"));
        items.add(new ListItem("Bahasa Indonesia", "Indonesian Ministry of Religious Affairs", 66));
        items.add(new ListItem("Quraish Shihab", "Muhammad Quraish Shihab et al.", 67));
        items.add(new ListItem("Tafsir Jalalayn", "Jalal ad-Din al-Mahalli and Jalal ad-Din as-Suyuti", 68));
        items.add(new Header("Italian"));
        items.add(new ListItem("Piccardo", "Hamza Roberto Piccardo", 69));
        items.add(new Header("Malay"));
        items.add(new ListItem("Basmeih", "Abdullah Muhammad Basmeih", 73));
        items.add(new Header("Malayalam"));
        items.add(new ListItem("\u0d15\u0d3e\u0d30\u0d15\u0d41\u0d28\u0d4d\u0d28\u0d4d & \u0d0e\u0d33\u0d2f\u0d3e\u0d35\u0d42\u0d30\u0d4d", "Muhammad Karakunnu and Vanidas Elayavoor", 75));
        items.add(new Header("Norwegian"));
        items.add(new ListItem("Einar Berg", "Einar Berg", 76));
        items.add(new Header("Persian"));
        items.add(new ListItem("\u0645\u06a9\u0627\u0631\u0645 \u0634\u06cc\u0631\u0627\u0632\u06cc", "Naser Makarem Shirazi", 87));
        items.add(new Header("Portuguese"));
        items.add(new ListItem("El-Hayek", "Samir El-Hayek", 89));
        items.add(new Header("Russian"));
        items.add(new ListItem("\u0410\u043b\u044c-\u041c\u0443\u043d\u0442\u0430\u0445\u0430\u0431", "Ministry of Awqaf, Egypt", 92));
        items.add(new Header("Sindhi"));
        items.add(new ListItem("\u0627\u0645\u0631\u0648\u067d\u064a", "Taj Mehmood Amroti", 93));
        items.add(new Header("Spanish"));
        items.add(new ListItem("Bornez", "Raúl González Bórnez", 95));
        items.add(new Header("Swedish"));
        items.add(new ListItem("Bernström", "Knut Bernström", 97));
        items.add(new Header("Tamil"));
        items.add(new ListItem("\u0b9c\u0bbe\u0ba9\u0bcd \u0b9f\u0bbf\u0bb0\u0bb8\u0bcd\u0b9f\u0bcd", "Jan Turst Foundation", 99));
        items.add(new Header("Turkish"));
        items.add(new ListItem("Abdulbakî Gölpınarlı", "Abdulbaki Golpinarli", 102));
        items.add(new Header(App.getAppContext().getString(R.string.urdu)));
        items.add(new ListItem("\u0627\u0628\u0648\u0627\u0644\u0627\u0639\u0644\u06cc \u0645\u0648\u062f\u0648\u062f\u06cc", "Abul A'ala Maududi", 103));
        items.add(new ListItem("\u0627\u062d\u0645\u062f \u0631\u0636\u0627 \u062e\u0627\u0646", "Ahmed Raza Khan", 104));
        items.add(new ListItem("\u062c\u0627\u0644\u0646\u062f\u06c1\u0631\u06cc", "Fateh Muhammad Jalandhry", 105));
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a ListItem, meaning a Header here, gets the header type. A null
        // item or an out-of-range position falls back to the list type.
        if(items != null && items.size() > position) {
            Item item = items.get(position);
            if(item != null) {
                if (item instanceof ListItem)
                    return RowType.LIST_ITEM.ordinal();
                return RowType.HEADER_ITEM.ordinal();
            }
        }
        return RowType.LIST_ITEM.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than LIST_ITEM gets the header layout.
        if (viewType == RowType.LIST_ITEM.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_list_item, parent, false);
            holder = new ListItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
            holder = new HeaderViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ListItemViewHolder) {
            if(items != null && items.size() > position) {
                // The cast relies on getItemViewType having chosen the list layout only for
                // ListItem rows.
                ListItem item = (ListItem) items.get(position);
                ListItemViewHolder viewHolder = (ListItemViewHolder) holder;
                viewHolder.titleText.setText(item.getName());
                viewHolder.translatorCheckBox.setText(item.getTranslator());
                viewHolder.translatorCheckBox.setTypeface(App.romanTypeface);
                viewHolder.translatorCheckBox.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorDarkGray2));
                viewHolder.titleText.setTypeface(App.lightTypeface);
                // Stored on the holder so that the click and delete handlers, set up once in its
                // constructor, act on whichever row the holder is currently bound to.
                viewHolder.itemId = item.getId();
                // Reciter rows compare against the two reciter ids, and other rows against the two
                // translation slots. A row is checked if either id matches.
                if(item.isReciter()) {
                    viewHolder.translatorCheckBox.
                            setChecked(QuranUtils.audioReciterId == item.getId() ||
                                            QuranUtils.translationReciterId == item.getId());
                } else {
                    viewHolder.translatorCheckBox.
                            setChecked(QuranUtils.translationId == item.getId() ||
                                            QuranUtils.secondTranslationId == item.getId());
                }
                // Uses the cached snapshot, not the disk. A file downloaded after the snapshot was
                // taken shows no delete icon until loadDownloadedFiles runs again.
                if(isDownloaded(viewHolder.itemId + ".xml")){
                    viewHolder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.deleteButton.setVisibility(View.GONE);
                }
                // Backgrounds alternate by absolute position, headers included. Even positions get
                // a tint at alpha 0x80, and odd ones are fully transparent. For example, the first
                // items sit at 1, 3, 5 and 7 after single headers and stay clear, while the second
                // Arabic item at 8 is tinted. Both cases are set explicitly because a reused
                // holder keeps the previous row's background.
                if(position % 2 == 0)
                    holder.itemView.setBackgroundColor(0x80E0EEEE);
                else
                    holder.itemView.setBackgroundColor(0x00FFFFFF);
            }

        } else {
            if(items != null && items.size() > position) {
                // Text, typeface and colours are reapplied on every bind, because a reused header
                // holder may have shown a different language.
                Header header = (Header) items.get(position);
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                viewHolder.headerText.setText(header.getName());
                viewHolder.headerText.setTypeface(App.romanTypeface, Typeface.BOLD);
                viewHolder.headerText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.colorLightGray1));
                holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.colorDarkGray1));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if(items != null && items.size() > 0)
            return items.size();
        else
            return 0;
    }

    /**
     * Not static, so the delete handler can call the adapter's loadDownloadedFiles and see its
     * snapshot.
     */
    private class ListItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private CheckedTextView translatorCheckBox;
        private ImageView deleteButton;
        /**
         * Stays 0 until the holder is first bound. The click handler ignores taps while it is 0.
         */
        private int itemId;

        private ListItemViewHolder(final View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.txtDesc);
            this.translatorCheckBox = (CheckedTextView) itemView.findViewById(R.id.chkName);
            deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
            itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(itemId != 0) {
                        // Set on every tap of a bound row, including taps that only clear a slot.
                        QuranUtils.reloadOnResume = true;
                        if (!translatorCheckBox.isChecked()) {
                            // The row looked unchecked but its id was still in a slot. That slot
                            // is cleared, and the box stays unchecked.
                            if (QuranUtils.translationId == itemId) {
                                QuranUtils.translationId = -1;
                                PreferenceUtil.setSelectedTranslation(QuranUtils.translationId);
                            } else if (QuranUtils.secondTranslationId == itemId) {
                                QuranUtils.secondTranslationId = -1;
                                PreferenceUtil.setSelectedTranslation2(QuranUtils.secondTranslationId);
                            } else {
                                // Otherwise this is a new pick. The box is checked first, a
                                // download is requested if needed, and the id then goes into the
                                // first empty (-1) slot.
                                translatorCheckBox.setChecked(true);
                                // Request a download unless this is the notes (7) or Mohsin Khan (4) entry or the file is already present
                                if (itemId != 7 && itemId != 4
                                        && !(new File(QuranUtils.getTranslationsPath() + itemId + ".xml").exists())) {
                                    QuranTextProvider.sendTranslationDownloadRequest(v.getContext(), itemId);
                                }
                                // The first slot wins when both are empty. When both are full, say
                                // with ids 49 and 2, a third pick shows the toast and is unchecked
                                // again, although its download request may already have been sent
                                // above.
                                if(QuranUtils.translationId == -1){
                                    QuranUtils.translationId = itemId;
                                    PreferenceUtil.setSelectedTranslation(QuranUtils.translationId);
                                } else if(QuranUtils.secondTranslationId == -1) {
                                    QuranUtils.secondTranslationId = itemId;
                                    PreferenceUtil.setSelectedTranslation2(QuranUtils.secondTranslationId);
                                } else {
                                    Toast.makeText(v.getContext(), R.string.upto_two_translations_can_be_selected_at_a_time, Toast.LENGTH_SHORT).show();
                                    translatorCheckBox.setChecked(false);
                                }
                            }
                        } else {
                            // Checked row: the first branch whose condition holds resets its slot
                            // to -1 and saves it. The box is unchecked whichever branch ran.
                            if (QuranUtils.translationId == itemId || QuranUtils.translationId == 1) {
                                QuranUtils.translationId = -1;
                                PreferenceUtil.setSelectedTranslation(QuranUtils.translationId);
                            } else if (QuranUtils.secondTranslationId == itemId || QuranUtils.translationId == 1) {
                                QuranUtils.secondTranslationId = -1;
                                PreferenceUtil.setSelectedTranslation2(QuranUtils.secondTranslationId);
                            }
                            translatorCheckBox.setChecked(false);
                        }
                    }
                }
            });
            // Deleting asks for confirmation first. The file path is built from the same itemId
            // used for selection.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both dialog buttons share this listener, but only the positive
                            // button is handled, so "no" just closes the dialog.
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    File file = new File(QuranUtils.getTranslationsPath() + itemId + ".xml");
                                    boolean deleted = false;
                                    // A missing file counts as not deleted, so nothing below runs
                                    // and no message is shown.
                                    if(file.exists()){
                                        deleted = file.delete();
                                    }
                                    // On success, the UI, the snapshot and the selection are
                                    // updated together. The slot lookup below reads the stored
                                    // preferences rather than the in-memory QuranUtils ids.
                                    if (deleted) {
                                        Toast.makeText(itemView.getContext(), R.string.translation_deleted_successfully, Toast.LENGTH_SHORT).show();
                                        // Refreshes the snapshot so that later binds of this row
                                        // hide the delete icon too.
                                        loadDownloadedFiles();
                                        deleteButton.setVisibility(View.GONE);
                                        translatorCheckBox.setChecked(false);
                                        // Only the first matching slot is cleared, in memory and
                                        // in the stored preference.
                                        if(PreferenceUtil.getSelectedTranslation() == itemId) {
                                            QuranUtils.translationId = -1;
                                            PreferenceUtil.setSelectedTranslation(-1);
                                        } else if(PreferenceUtil.getSelectedTranslation2() == itemId){
                                            QuranUtils.secondTranslationId = -1;
                                            PreferenceUtil.setSelectedTranslation2(-1);
                                        }
                                    }
                                    break;
                            }
                        }
                    };

                    // Built on the row's context, so the dialog belongs to the screen showing the
                    // list.
                    AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
                    builder.setMessage(R.string.sure_to_delete_translation).setPositiveButton(R.string.yes, dialogClickListener)
                            .setNegativeButton(R.string.no, dialogClickListener).show();
                }
            });
        }
    }

    /**
     * Holds only the title view. Its styling is applied in onBindViewHolder.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView headerText;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            this.headerText = (TextView) itemView.findViewById(R.id.txtHeader);
        }
    }
}
