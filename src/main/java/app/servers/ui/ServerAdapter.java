/*
 * Binds a list of servers to RecyclerView rows, each showing the server name in a single TextView.
 * Rows slide in from the left the first time a new, higher position is bound. setServersData swaps
 * the list and redraws everything.
 */
package app.servers.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.servers.model.Server;

import net.devsmine.lannonex.R;

public class ServerAdapter extends RecyclerView.Adapter {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;


        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text);
        }
    }

    /**
     * The adapter keeps this list reference, so getItemCount and binding read whatever list was
     * last set.
     */
    public List<Server> servers;
    /**
     * Starting at -1 lets position 0 animate on its first bind.
     */
    public int lastAnimatedPosition = -1;
    public Context context;

    public ServerAdapter(List<Server> servers, Context context) {
        this.servers = servers;
        this.context = context;
    }

    /**
     * lastAnimatedPosition is not reset here, so after a swap only positions past the old highest
     * one animate.
     */
    public void setServersData(List<Server> servers) {
        this.servers = servers;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.server_adapter_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this ViewHolder type.
        ViewHolder h = (ViewHolder) holder;
        Server s = servers.get(position);
        h.title.setText(s.name);

        View itemView = h.itemView;

        // Only positions past the highest one already animated slide in. After reaching 10,
        // scrolling back to 3 shows no animation.
        if (position > lastAnimatedPosition) {
            // 1. Create a reference to the animation you want to use
            Animation slideIn = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            // 2. Start the animation
            itemView.startAnimation(slideIn);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }
}
