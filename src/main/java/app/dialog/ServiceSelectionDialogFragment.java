package app.dialog;

import app.viewmodel.ServiceConfigViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.e0_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.data.model.local.ServiceDetails;

import java.util.List;

import disposables.DisposableBag;
import disposables.Subscription;

import adapters.ServicesAdapter;

import cactusvpn.app.R;

/**
 * Lists services from ServiceConfigViewModel. A picked service is resolved, then R1 runs. On
 * failure the stack trace is printed and the dialog dismissed.
 */
public class ServiceSelectionDialogFragment extends DialogFragment {

    public static final String tag = ServiceSelectionDialogFragment.class.getSimpleName();

    private ServiceConfigViewModel viewModel;
    private ServicesAdapter adapter;
    private final DisposableBag disposables = new DisposableBag();

    private Subscription resolveService(ServiceDetails serviceDetails) throws Exception {
        return viewModel.resolve(serviceDetails).await();
    }

    private void onServiceResolved(Subscription resolvedSubscription) throws Exception {
        R1();
    }

    private void onResolveError(Throwable throwable) throws Exception {
        // The error is only printed; no result reaches any caller before the dismiss.
        throwable.printStackTrace();
        T1().dismiss();
    }

    /**
     * Writes to adapter, so adapter must be set before services deliver data.
     */
    private void onServicesLoaded(List<ServiceDetails> serviceDetails) {
        adapter.setServices(serviceDetails);
    }

    public static ServiceSelectionDialogFragment newInstance() {
        ServiceSelectionDialogFragment instance = new ServiceSelectionDialogFragment();
        return instance;
    }

    private void subscribeServices() {
        // Subscribed in K0 and cleared in F0, so clicks on services are handled only between those
        // calls. Each K0 adds a fresh subscription after F0 cleared the previous one.
        disposables.add(
            adapter.detailsStream()
            .map(serviceDetails -> resolveService(serviceDetails))
            .subscribe(
                subscription -> onServiceResolved(subscription),
                throwable -> onResolveError(throwable)
            )
        );
    }

    @Override
    public void F0() {
        // Cleared before super.F0(), so no further resolve results arrive during teardown.
        disposables.clear();
        super.F0();
    }

    @Override
    public void K0() {
        super.K0();
        subscribeServices();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // subscribeServices reads adapter.detailsStream(), so adapter must exist before
        // subscribeServices runs.
        this.adapter = new ServicesAdapter();

        RecyclerView recyclerView = view.findViewById(R.id.rv_services_list);
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(r(), RecyclerView.VERTICAL, false));
    }

    @Override
    public void j0(Bundle savedInstanceState) {
        super.j0(savedInstanceState);

        // viewModel is set here and later used by resolveService. Service updates go to
        // onServicesLoaded.
        this.viewModel = e0_2.a(j()).a(ServiceConfigViewModel.class);
        viewModel.services.g(U(), this::onServicesLoaded);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_service_selection, container, false);
    }
}
