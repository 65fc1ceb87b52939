/*
 * Binds VpnServer objects to rows that show a flag, an upper-cased country code with the server
 * name, the country name, a favourite star and a highlight for the selected server. Both tap
 * streams are subjects handed in by the constructor, so the owner subscribes to them and decides
 * what a row tap does; the adapter itself only flips the favourite flag. setServices replaces the
 * whole list and redraws all rows.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.data.model.remote.VpnServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.util.FlagImageCache;
import cactusvpn.app.R;

import io.reactivex.subjects.PublishSubject;

/**
 * Rows of the server list: flag, "CC, name", country name and the favourite star. A row tap sends
 * the server's name on rowTaps; a star tap flips the server's favourite flag and sends the server
 * on starTaps.
 */
public class VpnServerAdapter extends RecyclerView.Adapter<VpnServerAdapter.ServerViewHolder> {

    private final PublishSubject<String> rowTaps;
    private final PublishSubject<VpnServer> starTaps;
    private final List<VpnServer> servers = new ArrayList<>();

    public VpnServerAdapter(PublishSubject<String> rowTaps, PublishSubject<VpnServer> starTaps) {
        this.rowTaps = rowTaps;
        this.starTaps = starTaps;
    }

    public void setServers(List<VpnServer> servers) {
        this.servers.clear();
        this.servers.addAll(servers);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ServerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vpn_server, parent, false);
        return new ServerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServerViewHolder holder, int position) {
        VpnServer server = servers.get(position);
        // loadFlagBitmap returns null when no flag file exists, which clears the image instead of
        // leaving a recycled row's flag in place.
        holder.flagView.setImageBitmap(
                FlagImageCache.loadFlagBitmap(holder.itemView.getContext(), server.getCountryCode()));
        // Locale.ROOT keeps the upper-casing free of device-language rules; for code "de" and name
        // "Frankfurt" the text is "DE, Frankfurt".
        holder.serverNameView.setText(server.getCountryCode().toUpperCase(Locale.ROOT) + ", " + server.getName());
        holder.countryNameView.setText(server.getCountryName());
        holder.favouriteView.setImageResource(server.isFavourite()
                ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        // A colour of 0 is fully transparent, and it must be set to remove the highlight from a
        // recycled row.
        holder.itemView.setBackgroundColor(server.isSelected()
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.selection_background)
                : 0);
        holder.itemView.setOnClickListener(view -> rowTaps.onNext(server.getName()));
        holder.favouriteView.setOnClickListener(view -> {
            // The flag is flipped first, so the rebind from notifyItemChanged draws the new star
            // and starTaps receives the server in its new state.
            server.setFavourite(!server.isFavourite());
            notifyItemChanged(holder.getAdapterPosition());
            starTaps.onNext(server);
        });
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    static class ServerViewHolder extends RecyclerView.ViewHolder {

        final ImageView flagView;
        final TextView serverNameView;
        final TextView countryNameView;
        final ImageView favouriteView;

        ServerViewHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(R.id.iv_server_flag);
            serverNameView = itemView.findViewById(R.id.tv_server_name);
            countryNameView = itemView.findViewById(R.id.tv_server_country);
            favouriteView = itemView.findViewById(R.id.iv_server_favourite);
        }
    }
}
