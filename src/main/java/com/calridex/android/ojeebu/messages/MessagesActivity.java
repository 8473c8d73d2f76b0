/*
 * Shows one grid that switches in place between two paged lists: first messages, then, after a
 * message is tapped, its backgrounds. selectedMessage tells which list is shown. Each load sends a
 * WebService call built from the current page's number and size, and its reply replaces page and
 * appends items to the adapter of the list it was asked for. LoadMoreGridView asks for the next
 * page at the end of the grid, and finishLoading lets it ask again.
 */
package com.calridex.android.ojeebu.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calridex.android.ojeebu.BaseActivity;
import com.calridex.android.ojeebu.R;
import com.calridex.android.ojeebu.messages.adapters.BackgroundAdapter;
import com.calridex.android.ojeebu.messages.adapters.MessageAdapter;
import com.calridex.android.ojeebu.models.Background;
import com.calridex.android.ojeebu.models.Message;
import com.calridex.android.ojeebu.models.Page;
import com.calridex.android.ojeebu.views.LoadMoreGridView;
import com.calridex.android.ojeebu.watermark.WatermarkActivity;
import com.calridex.android.ojeebu.webservices.WebService;
import com.calridex.android.ojeebu.webservices.WebServiceListener;

import java.util.ArrayList;

/**
 * Pages of greeting messages; a tapped message shows pages of backgrounds, and a tapped background
 * opens the card editor with both.
 */
public class MessagesActivity extends BaseActivity {

    /**
     * Items asked for per request, for both messages and backgrounds.
     */
    private static final int PAGE_SIZE = 20;

    private LoadMoreGridView gridView;
    private MessageAdapter messageAdapter;
    private BackgroundAdapter backgroundAdapter;
    /**
     * Null while messages are shown. It is set once a message is tapped and is not cleared
     * anywhere in this class, so the grid does not go back to the message list.
     */
    private Message selectedMessage;
    /**
     * Holds the last reply, or the starting page before any reply; its number, size and total
     * drive the next load.
     */
    private Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        appName = getString(R.string.messages);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);

        gridView = (LoadMoreGridView) findViewById(R.id.gridMessages);
        messageAdapter = new MessageAdapter(this);
        gridView.setAdapter(messageAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Footer cells give null and are ignored.
                if (selectedMessage == null) {
                    Message message = messageAdapter.getMessage(position);
                    if (message != null) {
                        showBackgrounds(message);
                    }
                } else {
                    Background background = backgroundAdapter.getBackground(position);
                    if (background != null) {
                        openEditor(background);
                    }
                }
            }
        });

        gridView.setOnLoadMoreListener(new LoadMoreGridView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Messages count pages in total, backgrounds count items.
                int next = page.getPageNo() + 1;
                // With size 20, messages at page 0 with total 3 keep loading while next is 1 or 2.
                // Backgrounds with total 35 load page 1 (20 < 35) but stop at page 2, since 40 is
                // not below 35.
                boolean more = selectedMessage == null ? next < page.getTotal() : next * page.getSize() < page.getTotal();
                if (more) {
                    page.setPageNo(next);
                    loadPage();
                } else {
                    gridView.finishLoading();
                }
            }
        });

        page = new Page();
        page.setPageNo(0);
        page.setSize(PAGE_SIZE);
        loadPage();
    }

    private void showBackgrounds(Message message) {
        selectedMessage = message;
        // A fresh adapter and page start the backgrounds at page 0, leaving the message list and
        // its paging behind.
        backgroundAdapter = new BackgroundAdapter(this, new ArrayList<Background>(), true);
        gridView.setAdapter(backgroundAdapter);
        page = new Page();
        page.setPageNo(0);
        page.setSize(PAGE_SIZE);
        loadPage();
    }

    private void openEditor(Background background) {
        Intent intent = new Intent(this, WatermarkActivity.class);
        intent.putExtra("backgroundUrl", background.getUrl());
        intent.putExtra("messageUrl", selectedMessage.getUrl());
        if (background.getColor() != null) {
            intent.putExtra("color", background.getColor());
        }
        startActivity(intent);
    }

    private void loadPage() {
        // Records which list this request is for, so the reply can be checked against the list
        // shown when it arrives.
        final Message forMessage = selectedMessage;
        WebService webService = new WebService(getApplicationContext(), new WebServiceListener() {
            @Override
            public void onSuccess(Object response) {
                // A reply for the list no longer shown is dropped.
                if (forMessage != selectedMessage) {
                    return;
                }
                if (response instanceof Page) {
                    // The reply's page replaces the local one, so its pageNo, size and total are
                    // what the next onLoadMore reads.
                    page = (Page) response;
                    if (page.getContent() != null) {
                        if (forMessage == null) {
                            messageAdapter.addMessages((ArrayList<Message>) page.getContent());
                        } else {
                            backgroundAdapter.addBackgrounds((ArrayList<Background>) page.getContent());
                        }
                    }
                }
                // Also reached for replies that are not a Page, so the grid can ask to load again.
                gridView.finishLoading();
            }

            @Override
            public void onFailure(Object error) {
                gridView.finishLoading();
            }
        });

        if (forMessage == null) {
            webService.listMessages(page.getPageNo(), page.getSize());
        } else {
            webService.listBackgrounds(page.getPageNo(), page.getSize());
        }
    }
}
