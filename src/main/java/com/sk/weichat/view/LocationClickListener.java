/*
 * Click handler for a location message that opens MapActivity with the latitude and longitude of
 * the LatLng given at construction.
 */
package com.sk.weichat.view;

import android.content.Intent;
import android.view.View;

import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.map.bean.LatLng;
import com.sk.weichat.ui.map.MapActivity;
import org.lornelia.MIAN.util.SingleClick;

class LocationClickListener implements View.OnClickListener {
    final LatLng location;
    final ChatMessage message;
    final ChatContentView.ChatContentAdapter adapter;

    LocationClickListener(ChatContentView.ChatContentAdapter adapter, LatLng location, ChatMessage message) {
        this.adapter = adapter;
        this.location = location;
        this.message = message;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        Intent intent = new Intent(adapter.chatContentView.context, MapActivity.class);
        intent.putExtra("latitude", location.getLatitude());
        intent.putExtra("longitude", location.getLongitude());
        // The address text comes from the message's objectId, not from the LatLng, so coordinates
        // and label have two sources.
        intent.putExtra("address", message.getObjectId());
        adapter.chatContentView.context.startActivity(intent);
    }
}
