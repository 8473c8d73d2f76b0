/*
 * Builds the rows of an expandable bookmark list from two parallel arrays: group labels, and for
 * each group an array of child labels. Each label is expected to begin with a numeric id before
 * the first "-", which getGroupId and getChildId parse into row ids. Each child row carries tags
 * that identify it, and its click listeners are the hosting Context. removeChild blanks a slot
 * instead of shrinking the array, so a removed child still counts as a position but is drawn as a
 * hidden row.
 */
package com.calridex.android.ojeebu.quran.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;

public class ExpandableBookmarksAdapter extends BaseExpandableListAdapter {
  private String[] groupNames;
  private String[][] childNames;
  private Context context;
  private boolean hideDelete;

  public ExpandableBookmarksAdapter(Context context, String[] groups, String[][] children,
                                    boolean hideDelete) {
    this.context = context;
    this.hideDelete = hideDelete;
    setData(groups, children);
  }

  /**
   * Swaps in both arrays by reference and does not notify, so callers must call
   * notifyDataSetChanged themselves to redraw.
   */
  public void setData(String[] groups, String[][] children) {
    this.groupNames = groups;
    this.childNames = children;
  }

  /**
   * Returns null when there are no child arrays, when this group has none, or when the slot was
   * cleared by removeChild; a childPosition past the group's length throws
   * ArrayIndexOutOfBoundsException.
   */
  public Object getChild(int groupPosition, int childPosition) {
    if (childNames != null && childNames.length > 0) {
      String[] childObject = (String[]) getChildArray(groupPosition);
      if (childObject != null) {
        return childObject[childPosition];
      }
    }
    return null;
  }

  public long getChildId(int groupPosition, int childPosition) {
    String child = (String) getChild(groupPosition, childPosition);
    if (child != null) {
      // For a child "255 - some text", split("-")[0] gives "255 ", trim gives "255", and the id is
      // 255; a label whose prefix is not a number throws NumberFormatException.
      return Long.parseLong(child.split("-")[0].trim());
    }
    return -1;
  }

  /**
   * Uses the array length, so slots nulled by removeChild are still counted.
   */
  public int getChildrenCount(int groupPosition) {
    return childNames != null && childNames[groupPosition] != null
        && childNames[groupPosition].length > 0 ?
        childNames[groupPosition].length :
        0;
  }

  public Object getChildArray(int groupPosition) {
    if (childNames != null && childNames[groupPosition] != null
        && childNames[groupPosition].length > 0) {
      return childNames[groupPosition];
    }
    return null;
  }

  public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                           View convertView, ViewGroup parent) {
    LayoutInflater inflater =
        LayoutInflater.from(App.getAppContext());
    // A fresh row is inflated on every call and convertView is not reused.
    View row = inflater.inflate(R.layout.expandable_child_list_item, null);
    TextView childName = (TextView) row.findViewById(R.id.txtVerse);
    ImageView deleteImage = (ImageView) row.findViewById(R.id.imgDelete);

    if (getChild(groupPosition, childPosition) != null) {
      childName.setText(getChild(groupPosition, childPosition).toString());
      // With group "2-Name" and child "255-Text", the text tag is "2-255", while the delete tag
      // holds positions, such as "0-3", for use with removeChild.
      childName.setTag(getGroupId(groupPosition) + "-" + getChildId(groupPosition, childPosition));
      deleteImage.setTag(groupPosition + "-" + childPosition);
    } else {
      row.setVisibility(View.GONE);
      childName.setVisibility(View.GONE);
      deleteImage.setVisibility(View.GONE);
    }

    // The Context must implement View.OnClickListener or these casts throw ClassCastException; the
    // listener tells rows apart through the tags set above.
    childName.setOnClickListener((View.OnClickListener) context);
    deleteImage.setOnClickListener((View.OnClickListener) context);
    if (hideDelete) {
      deleteImage.setVisibility(View.GONE);
    }

    return row;
  }

  public Object getGroup(int groupPosition) {
    if (groupNames != null && groupNames[groupPosition] != null
        && groupNames[groupPosition].length() > 0) {
      return groupNames[groupPosition];
    }
    return null;
  }

  public int getGroupCount() {

    int count = 0;
    if (groupNames != null && groupNames.length > 0) {
      for (int i = 0; i < groupNames.length; i++) {
        if (groupNames[i] != null) {
          count++;
        }
      }
      return count;
    } else {
      return 0;
    }
  }

  public long getGroupId(int groupPosition) {
    String group = (String) getGroup(groupPosition);
    if (group != null) {
      return Long.parseLong(group.split("-")[0].trim());
    }
    return -1;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    LayoutInflater inflater =
        LayoutInflater.from(App.getAppContext());
    View row = inflater.inflate(R.layout.expandable_parent_list_item, null);
    TextView headerTitle = (TextView) row.findViewById(R.id.txtSurahName);
    if (getGroup(groupPosition) != null) {
      // A group "2-Name" with three children shows its full label followed by "( 3 " and the
      // records string; a count of 0 or 1 uses the singular record string.
      headerTitle.setText(getGroup(groupPosition).toString() + " ( " + getChildrenCount(groupPosition)
          + ((getChildrenCount(groupPosition) > 1) ? " " + App.getAppContext().getString(R.string.records)
          + " )" : " " + App.getAppContext().getString(R.string.record) + " )"));
    }
    // A group with no children still has a position in the list but is hidden.
    if (getChildrenCount(groupPosition) == 0) {
      row.setVisibility(View.GONE);
      headerTitle.setVisibility(View.GONE);
    }
    return row;
  }

  /**
   * Adds getChildrenCount for every group index, so cleared slots are included in the total.
   */
  public int getTotalChildCount() {
    int count = 0;
    if (groupNames != null) {
      for (int k = 0; k < groupNames.length; k++) {
        count += getChildrenCount(k);
      }
    }
    return count;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  /**
   * Only the child slot is set to null; the guard checks the group label, not the child array.
   */
  public void removeChild(int groupPosition, int childPosition) {
    if (groupNames != null && groupNames[groupPosition] != null) {
      childNames[groupPosition][childPosition] = null;
    }
  }
}
