/*
 * Shows Message models as rows holding an image, English text and a meaning. The list starts null
 * and is filled through addMessages; getCount, getMessage and getView read it, and clear empties
 * it. getView inflates message_item once per row and caches the three views in a ViewHolder stored
 * in the view tag. It then binds the texts and starts a Picasso load of the message URL.
 */
package com.calridex.android.ojeebu.messages.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calridex.android.ojeebu.App;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.models.Message;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

    private final String tag = MessageAdapter.class.getSimpleName();
    private Context context;
    /**
     * Stays null until the first addMessages call; getCount and getMessage treat null as empty.
     */
    private ArrayList<Message> messages;
    private LayoutInflater inflater;

    public MessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (messages != null && messages.size() > 0) {
            return messages.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Message getMessage(int position) {
        if (messages != null && messages.size() > position) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = getMessage(position);

        ViewHolder holder;
        // Typefaces are set only when a row is created; recycled rows keep the ones set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.message_item, parent, false);

            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgMessage);
            holder.engText = (TextView) convertView.findViewById(R.id.txtEng);
            holder.meaningText = (TextView) convertView.findViewById(R.id.txtMeaning);

            holder.engText.setTypeface(App.romanTypeface);
            holder.meaningText.setTypeface(App.lightTypeface);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (message != null) {

            // Null text becomes an empty string so a recycled row does not keep the previous
            // message's text.
            if(message.getEng() != null) holder.engText.setText(message.getEng());
            else holder.engText.setText("");
            if(message.getMeaning() != null) holder.meaningText.setText(message.getMeaning());
            else holder.meaningText.setText("");

            // With a null URL the image view is left untouched and keeps whatever it last showed.
            if (message.getUrl() != null) {

                if (context != null && holder.imageView != null) {

                    // fit() scales the image to the ImageView's measured size; the tag groups
                    // loads from this adapter, and the mipmaps cover loading and failure.
                    Picasso.with(context).load(message.getUrl()).placeholder(R.mipmap.empty).error(R.mipmap.error).tag(tag).fit().into(holder.imageView);
                } else if (context != null) {
                    holder.imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.error));
                }
            }
        }

        return convertView;
    }

    /**
     * Creates the list on first use; null or empty input adds nothing and skips the refresh, so
     * the view refreshes only when rows were appended.
     */
    public void addMessages(ArrayList<Message> messages) {

        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }

        if (messages != null && messages.size() > 0) {
            this.messages.addAll(messages);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list and refreshes the view.
     */
    public void clear() {
        if (messages != null && messages.size() > 0) {
            messages.clear();
        }
        notifyDataSetChanged();
    }

    private static class ViewHolder {

        private ImageView imageView;
        private TextView engText;
        private TextView meaningText;
    }
}
