package app.dialog;

import app.viewmodel.ServiceConfigViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivex.data.model.local.ServiceDetails;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import adapter.ServicesAdapter;

import cactusvpn.app.R;

/**
 * Lists services from ServiceConfigViewModel. A picked service is resolved, then the dialog is
 * dismissed allowing state loss. On failure the stack trace is printed and the dialog dismissed.
 */
public class ServiceSelectionDialogFragment extends DialogFragment {

    public static final String tag = ServiceSelectionDialogFragment.class.getSimpleName();

    private ServiceConfigViewModel viewModel;
    private ServicesAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private Disposable resolveService(ServiceDetails serviceDetails) throws Exception {
        return viewModel.selectService(serviceDetails).subscribe();
    }

    private void onServiceResolved(Disposable resolvedSubscription) throws Exception {
        dismissAllowingStateLoss();
    }

    private void onResolveError(Throwable throwable) throws Exception {
        // The error is only printed; no result reaches any caller before the dismiss.
        throwable.printStackTrace();
        getDialog().dismiss();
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
        // Subscribed in onResume and cleared in onPause, so clicks on services are handled only
        // between those calls. Each onResume adds a fresh subscription after onPause cleared the
        // previous one.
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
    public void onPause() {
        // Cleared before super.onPause(), so no further resolve results arrive during teardown.
        disposables.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // viewModel is set here and later used by resolveService. Service updates go to
        // onServicesLoaded.
        this.viewModel = new ViewModelProvider(getActivity()).get(ServiceConfigViewModel.class);
        viewModel.serviceDetails.observe(getViewLifecycleOwner(), this::onServicesLoaded);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_service_selection, container, false);
    }
}
