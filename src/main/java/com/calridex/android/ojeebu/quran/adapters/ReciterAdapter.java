/*
 * Fills a RecyclerView that lists two translators and then every reciter from resources, each
 * under its own header row. While the list is built, the adapter counts how many surahs of each
 * entry exist on disk and shows that count out of 114. Tapping a row reports its position and
 * checked state to the hosting Context, if it implements ItemClickListener, then broadcasts a
 * local REFRESH_UI intent. The delete icon asks for confirmation, removes that entry's audio
 * folder, and rescans the counts.
 */
package com.calridex.android.ojeebu.quran.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.LocalBroadcastManager;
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
import com.calridex.android.ojeebu.util.QuranUtils;

import java.io.File;
import java.util.ArrayList;

public class ReciterAdapter extends RecyclerView.Adapter {

  /**
   * Parallel to reciterIds: the name at index i belongs to the id at index i, so this array must
   * be at least as long as reciterIds.
   */
  private String[] reciters;
  private int[] reciterIds;
  private Context context;
  /**
   * Holds Header and ListItem objects in display order; the position in this list is the adapter
   * position.
   */
  private ArrayList<Item> items;

  public ReciterAdapter(Context context) {
    this.context = context;
    this.reciters = App.getAppContext().getResources().getStringArray(R.array.reciters);
    this.reciterIds = App.getAppContext().getResources().getIntArray(R.array.reciters_ids);
    buildItems();
  }

  /**
   * Builds the list in this order: the translators header, English (id 16), Urdu (id 15), the
   * reciter header, and then one row per resource id.
   */
  private void buildItems() {
    items = new ArrayList<>();

    // translators
    items.add(new Header(context.getString(R.string.translators)));
    items.add(new ListItem(context.getString(R.string.english_sahih_international),
        context.getString(R.string.ibrahim_walk), 16, true));
    items.add(new ListItem(context.getString(R.string.urdu), context.getString(R.string.shamshad_ali_khan),
        15, true));
    items.add(new Header(context.getString(R.string.reciter)));
    for (int i = 0; i < reciterIds.length; i++) {
      items.add(new ListItem("", reciters[i], reciterIds[i], true));
    }
    loadDownloadCounts();
  }

  /**
   * Every ListItem, translators included, is looked up by its id in QuranUtils.getReciterDir. The
   * count is the number of entries in that folder that list at least one file, so a folder with
   * subfolders 001 (3 files), 002 (empty) and 003 (1 file) gives 2. A missing folder makes
   * listFiles return null, and the count stays 0.
   */
  private void loadDownloadCounts() {
    // setup download count for listitems
    for (Item item : items) {
      if (item instanceof ListItem) {
        // get the download counts for this item and update it in the list
        int reciterId = item.getId();
        int downloadCount = 0;
        File dirRecitation = new File(QuranUtils.getReciterDir(reciterId));
        if (dirRecitation.listFiles() != null) {
          for (File surahDir : dirRecitation.listFiles()) {
            if (surahDir.listFiles() != null && surahDir.listFiles().length > 0) {
              downloadCount++;
            }
          }
        }
        ((ListItem) item).setDownloadCount(downloadCount);
      }
    }
    // The delete handler relies on this call to refresh every row after the counts are rescanned.
    notifyDataSetChanged();
  }

  public Item getItem(int position) {
    return items != null && items.size() > position ? items.get(position) : null;
  }

  /**
   * Uses the row types of TranslationAdapter, so onCreateViewHolder must compare against the same
   * ordinals; out-of-range positions default to a list row.
   */
  @Override
  public int getItemViewType(int position) {
    Item item = items != null && items.size() > position ? items.get(position) : null;
    if (item != null) {
      if (item instanceof ListItem)
        return TranslationAdapter.RowType.LIST_ITEM.ordinal();
      else
        return TranslationAdapter.RowType.HEADER_ITEM.ordinal();
    } else {
      return TranslationAdapter.RowType.LIST_ITEM.ordinal();
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    if (viewType == TranslationAdapter.RowType.LIST_ITEM.ordinal()) {
      View view =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.my_list_item, parent, false);
      return new ListItemHolder(view);
    } else {
      View view =
          LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
      return new HeaderHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

    if (holder instanceof ListItemHolder) {
      if (items != null && items.size() > position) {
        ListItem listItem = (ListItem) items.get(position);
        ListItemHolder listItemHolder = (ListItemHolder) holder;

        // Shows, for example, "Name downloaded ( 3 / 114)", where the string between comes from
        // R.string.dowloaded.
        listItemHolder.nameText.setText(listItem.getName() + " "
            + context.getString(R.string.dowloaded) + " ( "
            + listItem.getDownloadCount() + " / 114)");
        listItemHolder.checkedText.setText(listItem.getTranslator());
        listItemHolder.checkedText.setTypeface(App.romanTypeface);
        listItemHolder.checkedText.setTextColor(
            holder.itemView.getContext().getResources().getColor(R.color.colorDarkGray2));
        listItemHolder.nameText.setTypeface(App.lightTypeface);
        // Kept on the holder so the delete dialog can find the folder of the row that is bound at
        // the time of the click.
        listItemHolder.reciterId = listItem.getId();

        // set check status
        if (listItem.isReciter()) {
          // A reciter row is checked when it is the current audio reciter or the translation
          // reciter; other rows are checked when they match either selected translation.
          listItemHolder.checkedText.setChecked(QuranUtils.audioReciterId == listItem.getId() || QuranUtils.translationReciterId == listItem.getId());
        } else {
          listItemHolder.checkedText.setChecked(QuranUtils.translationId == listItem.getId() || QuranUtils.secondTranslationId == listItem.getId());
        }

        // check if to show the delete image
        if (listItem.getDownloadCount() > 0) {
          listItemHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
          listItemHolder.deleteButton.setVisibility(View.GONE);
        }

        // background color of rows
        if (position % 2 == 0) {
          holder.itemView.setBackgroundColor(0x80E0EEEE);
        } else {
          holder.itemView.setBackgroundColor(0xffffff);
        }
      }
    } else {
      if (items != null && items.size() > position) {
        Header listHeader = (Header) items.get(position);
        HeaderHolder headerHolder = (HeaderHolder) holder;
        headerHolder.title.setText(listHeader.getName());
        headerHolder.title.setTypeface(App.romanTypeface, Typeface.BOLD);
        headerHolder.title.setTextColor(
            holder.itemView.getContext().getResources().getColor(R.color.colorLightGray1));
        holder.itemView.setBackgroundColor(
            holder.itemView.getContext().getResources().getColor(R.color.colorDarkGray1));
      }
    }
  }

  @Override
  public int getItemCount() {
    return items != null && items.size() > 0 ? items.size() : 0;
  }

  /**
   * Implemented by the hosting Context to learn which row was tapped; the adapter itself never
   * toggles the checked state.
   */
  public interface ItemClickListener {
    void onItemChecked(int position, boolean isChecked);
  }

  public class ListItemHolder extends RecyclerView.ViewHolder {
    private TextView nameText;
    private CheckedTextView checkedText;
    private ImageView deleteButton;
    private int reciterId;

    public ListItemHolder(final View itemView) {
      super(itemView);
      nameText = (TextView) itemView.findViewById(R.id.txtDesc);
      checkedText = (CheckedTextView) itemView.findViewById(R.id.chkName);

      deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);

      // Passes the checked state as it was bound, before any change, and then asks other screens
      // to refresh through the local broadcast.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (context != null && context instanceof ItemClickListener) {
            ((ItemClickListener) context).onItemChecked(getAdapterPosition(), checkedText.isChecked());
          }
          Intent intent = new Intent();
          intent.setAction("com.calridex.android.ojeebu.action.REFRESH_UI");
          LocalBroadcastManager.getInstance(ListItemHolder.this.itemView.getContext()).sendBroadcast(intent);
        }
      });
      deleteButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                  // Removes the whole folder of the bound id. loadDownloadCounts then resets every
                  // count and notifies the adapter, so this row's count drops to 0 and its delete
                  // icon is hidden on rebind.
                  QuranUtils.deleteRecursively(new File(QuranUtils.getReciterDir(reciterId)));
                  Toast.makeText(itemView.getContext(), R.string.recitation_deleted_successfully, Toast.LENGTH_SHORT).show();
                  loadDownloadCounts();
                  deleteButton.setVisibility(View.GONE);
                  notifyDataSetChanged();
                  dialog.dismiss();
                  break;

                case DialogInterface.BUTTON_NEGATIVE:
                  dialog.dismiss();
                  break;
              }
            }
          };

          AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
          builder.setMessage(R.string.are_you_sure_to_delete_recitation)
              .setPositiveButton(R.string.yes, dialogClickListener)
              .setNegativeButton(R.string.no, dialogClickListener).show();
        }
      });
    }
  }

  private class HeaderHolder extends RecyclerView.ViewHolder {
    private TextView title;

    private HeaderHolder(View view) {
      super(view);
      this.title = (TextView) view.findViewById(R.id.txtHeader);
    }
  }
}
