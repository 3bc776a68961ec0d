/*
 * Binds ChatData messages to chat rows. Each row has two bubbles, one for the current user's
 * messages and one for the other party's, and both get the same text and date. onBindViewHolder
 * then shows one of them by comparing the message's sender id with NASEEB_ID from preferences. The
 * two bubble backgrounds are swapped when the device language is Arabic.
 */
package com.gmail.magpro116.etnaseeb.Chat;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.R;

import java.util.List;
import java.util.Locale;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyViewHolder> {

    /**
     * This is Chat's own list; Chat clears and refills it, then calls notifyDataSetChanged.
     */
    private List<ChatData> list;
    Activity activity;
    AMego aMego;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView id, sender, receiver, msgMine, msgOther;
        public TextView dateMine, dateOther;
        public LinearLayout linearMine, linearOther;
        /**
         * lRight and lLeft receive the two bubble backgrounds, chosen by locale in
         * onBindViewHolder.
         */
        public LinearLayout lRight, lLeft;

        public MyViewHolder(View view) {
            super(view);
            id = view.findViewById(R.id.txtChatID);
            sender = view.findViewById(R.id.txtSenderId);
            receiver = view.findViewById(R.id.txtReceiverId);
            msgMine = view.findViewById(R.id.txtChatMessageMine);
            dateMine = view.findViewById(R.id.txtChatDateMine);
            msgOther = view.findViewById(R.id.txtChatMessageOther);
            dateOther = view.findViewById(R.id.txtChatDateOther);
            linearMine = view.findViewById(R.id.linearMine);
            linearOther = view.findViewById(R.id.linearOther);
            lRight = view.findViewById(R.id.lRight);
            lLeft = view.findViewById(R.id.lLeft);
        }
    }

    public ChatAdapter(List<ChatData> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_chat, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final ChatData message = list.get(position);
        holder.id.setText(String.valueOf(message.getId()));
        holder.sender.setText(message.getSender_id());
        holder.receiver.setText(message.getReceiver_id());

        // Both bubbles always get the text, so whichever the check below makes visible is already
        // filled.
        holder.msgMine.setText(message.getMsg());
        holder.dateMine.setText(message.getDat());

        holder.msgOther.setText(message.getMsg());
        holder.dateOther.setText(message.getDat());

        // With language "ar", lRight gets rit and lLeft gets left; any other language reverses
        // them.
        String local = Locale.getDefault().getLanguage();
        if (local.equals("ar")) {
            holder.lRight.setBackgroundResource(R.drawable.rit);
            holder.lLeft.setBackgroundResource(R.drawable.left);
        } else {
            holder.lRight.setBackgroundResource(R.drawable.left);
            holder.lLeft.setBackgroundResource(R.drawable.rit);
        }

        aMego = new AMego(activity);
        // The id is read on every bind. A missing id yields an empty string, which matches no
        // non-empty sender id, so every message then shows as the other party's.
        String id = activity.getSharedPreferences("NASEEB", Context.MODE_PRIVATE).getString("NASEEB_ID", "");

        // sender was set from message.getSender_id() above, so a stored "5" and a sender "5" show
        // linearMine and hide linearOther. Each branch sets both views, because a recycled holder
        // keeps its last visibility.
        if (id.equals(holder.sender.getText().toString())) {
            holder.linearMine.setVisibility(View.VISIBLE);
            holder.linearOther.setVisibility(View.GONE);
        } else {
            holder.linearMine.setVisibility(View.GONE);
            holder.linearOther.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
