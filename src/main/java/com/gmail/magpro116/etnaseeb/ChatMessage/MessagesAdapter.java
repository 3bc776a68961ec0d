/*
 * Binds each conversation summary from a list into a row that shows the other participant's id,
 * name and picture, along with the date and a read-status tick. The participant is chosen by
 * comparing the row's sender id with AMego.returnId(). If they match, the receiver's details are
 * shown; otherwise the sender's are. Tapping a row opens Chat with that same participant's id and
 * picture as extras, and first calls upInbox when the current user is not the sender. The list is
 * held by reference, so the owning activity changes it in place and then notifies the adapter.
 */
package com.gmail.magpro116.etnaseeb.ChatMessage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gmail.magpro116.etnaseeb.Chat.Chat;
import com.gmail.magpro116.etnaseeb.Classes.AMego;
import com.gmail.magpro116.etnaseeb.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MyViewHolder> {

    /**
     * Same list object the caller passed in; getItemCount and onBindViewHolder read it live, so
     * changes show only after the owner notifies the adapter.
     */
    private List<MessagesData> list;
    Activity activity;
    AMego aMego;

    public MessagesAdapter(List<MessagesData> list, Activity activity) {
        this.list = list;
        this.activity=activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_messages, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rebuilt on every bind, and the click listener below uses whichever instance this field
        // holds when the tap happens.
        aMego=new AMego(activity);

        final MessagesData items = list.get(position);
        holder.date.setText(items.getDate());

        String st=items.getSt();
        final String id=items.getId();
        final String sender_id=items.getSender_id();
        final String currentId=aMego.returnId();

        // Show the other participant of the conversation
        if (sender_id.equals(currentId)){
            holder.id.setText(items.getReceiver_id());
            holder.name.setText(items.getReceiver_name());
            try {
                Picasso.with(activity).load(items.getReceiver_img())
                        .into(holder.imageView);
            }catch (Exception ignored){
                // No picture: the recycled row mustn't keep the previous one.
                Picasso.with(activity).cancelRequest(holder.imageView);
                holder.imageView.setImageDrawable(null);
            }
        }else {
            holder.id.setText(items.getSender_id());
            holder.name.setText(items.getSender_name());
            try {
                Picasso.with(activity).load(items.getSender_img())
                        .into(holder.imageView);
            }catch (Exception ignored){
                // No picture: the recycled row mustn't keep the previous one.
                Picasso.with(activity).cancelRequest(holder.imageView);
                holder.imageView.setImageDrawable(null);
            }
        }


        // Only the exact string "0" gets the red tick, and any other value gets the green one.
        if (st.equals("0")){
            holder.imgRead.setImageResource(R.drawable.done_red);
        }else {
            holder.imgRead.setImageResource(R.drawable.done_green);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aMego.playClick(activity);

                // upInbox runs only for rows whose sender is not the current user, and it receives
                // the message id and the row's receiver id.
                if (!currentId.equals(sender_id)){
                    aMego.upInbox(id,items.getReceiver_id());
                }

                    Intent intent=new Intent(activity, Chat.class);

                // Repeats the choice made while binding, so the chat opens with the same
                // participant the row displays.
                if (sender_id.equals(currentId)){
                    intent.putExtra("X2_ID",items.getReceiver_id());
                    intent.putExtra("X2_PIC",items.getReceiver_img());
                }
                else {
                    intent.putExtra("X2_ID",items.getSender_id());
                    intent.putExtra("X2_PIC",items.getSender_img());
                }

                    activity.startActivity(intent);
                    // Replaces the default transition with a slide-up, and it has to follow
                    // startActivity to apply to that launch.
                    activity.overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);



            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the row's five child views once per inflated row, so each bind reuses them instead
     * of searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, id, date;
        public ImageView imgRead;
        public CircleImageView imageView;


        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txtRowMessagesName);
            id = view.findViewById(R.id.txtRowMessagesId);
            date = view.findViewById(R.id.txtRowMessagesDate);
            imageView= view.findViewById(R.id.imgMessages);
            imgRead= view.findViewById(R.id.imgRead);
        }
    }
}
