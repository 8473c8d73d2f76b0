package com.calridex.android.ojeebu.quran;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.util.BookmarkManager;

import java.lang.reflect.Field;

/** Small helpers shared by the Quran tests. */
final class QuranTestSupport {

    private QuranTestSupport() {
    }

    /** Drops the process-wide BookmarkManager so the next use reads the (new) storage again. */
    static void reloadBookmarks() throws Exception {
        Field f = BookmarkManager.class.getDeclaredField("ourInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** The reader's row of a verse (1-based), bound as the list binds it. */
    @SuppressWarnings("unchecked")
    static View verseRow(Activity reader, int verse) {
        RecyclerView list = (RecyclerView) reader.findViewById(R.id.recVerses);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, verse - 1);
        return holder.itemView;
    }

    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
