/*
 * Shows a list of ServiceDetails as radio button rows and reports taps without changing any data
 * itself. setServices replaces the list and redraws it. onBindViewHolder labels each row from
 * getProductAndId and checks it from isDefault. A row tap pushes that row's ServiceDetails to the
 * subject that detailsStream exposes, so the owner decides what a tap does.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.data.model.local.ServiceDetails;

import java.util.ArrayList;
import java.util.List;

import cactusvpn.app.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Lists the account's services with the default one checked. A tapped row is sent on
 * detailsStream().
 */
public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ServiceViewHolder> {

    private final List<ServiceDetails> services = new ArrayList<>();
    /**
     * A PublishSubject sends only to current subscribers, so taps made while nothing subscribes to
     * detailsStream are lost.
     */
    private final PublishSubject<ServiceDetails> detailsSubject = PublishSubject.create();

    public void setServices(List<ServiceDetails> services) {
        this.services.clear();
        this.services.addAll(services);
        notifyDataSetChanged();
    }

    public Observable<ServiceDetails> detailsStream() {
        return detailsSubject;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {
        ServiceDetails serviceDetails = services.get(position);
        holder.serviceButton.setText(serviceDetails.getProductAndId());
        // The check comes from isDefault on every bind, so a recycled row never keeps another
        // row's state.
        holder.serviceButton.setChecked(serviceDetails.isDefault());
        // The lambda holds this position's item and is replaced on the next bind.
        holder.itemView.setOnClickListener(view -> detailsSubject.onNext(serviceDetails));
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    static class ServiceViewHolder extends RecyclerView.ViewHolder {

        final RadioButton serviceButton;

        ServiceViewHolder(View itemView) {
            super(itemView);
            serviceButton = itemView.findViewById(R.id.rb_service);
        }
    }
}
