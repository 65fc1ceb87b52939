/*
 * Drives sign-in: it encrypts the entered credential, asks the repository for the user's services,
 * converts the reply to ServiceDetails and stores them. Progress goes to the inherited loading
 * subject during the request and to loadingState at the end, with errors reported through
 * refreshSignal; the three public subjects relay UI choices.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cactusvpn.app.R;

import com.dalrivex.data.model.local.ServiceDetails;
import com.dalrivex.data.model.remote.ServiceDetailsResponse;
import com.dalrivex.data.model.remote.UserServicesResponse;
import com.dalrivex.exception.BackendException;

import java.util.ArrayList;
import java.util.List;

import app.util.AesCipher;
import app.util.RxEmpty;

import app.vpn.config.AppSettings;
import app.vpn.config.ServiceRepository;

import io.reactivex.subjects.PublishSubject;

import app.util.RxSchedulers;

import io.reactivex.disposables.Disposable;

public class SignInViewModel extends BaseViewModel {

  public final PublishSubject<AuthMode> authModeSubject = PublishSubject.create();
  public final PublishSubject<RxEmpty> orderSubject = PublishSubject.create();
  public final PublishSubject<RxEmpty> forgotPasswordSubject = PublishSubject.create();

  private final MutableLiveData<Boolean> loadingState = new MutableLiveData();
  private final ServiceRepository userServices;
  /**
   * The one login in flight; a new login disposes it before starting another.
   */
  private Disposable subscription;

  SignInViewModel(ServiceRepository userServices, AppSettings appSettings) {
    this.userServices = userServices;
  }

  private void onLoginStarted(Disposable subscription) throws Exception {
    loading.onNext(true);
  }

  private void onLoginFinished() throws Exception {
    loading.onNext(false);
  }

  private static List<ServiceDetails> toServiceDetailsList(
      UserServicesResponse serviceResponses) throws Exception {
    // Reply code 2 gives an empty list, so nothing is stored; any other non-zero code fails with
    // the backend description, and only code 0 converts each response entry.
    if (serviceResponses.getCode() == 2) {
      return new ArrayList();
    }
    if (serviceResponses.getCode() != 0) {
      throw new BackendException(serviceResponses.getDescription());
    }

    List<ServiceDetails> result = new ArrayList();

    for (ServiceDetailsResponse serviceDetailsResponse : serviceResponses.getServiceDetailsResponseList()) {
      result.add(ServiceDetails.of(serviceDetailsResponse));
    }

    return result;
  }

  private void showLoading() throws Exception {
    // postValue can be called off the main thread, which fits the io scheduler used for
    // completion.
    loadingState.postValue(true);
  }

  private void handleError(Throwable err) throws Exception {
    // Backend errors forward their own message, others a generic network string resource; in both
    // cases loadingState drops to false.
    loadingState.postValue(false);
    if (err instanceof BackendException) {
      // backend message
      refreshSignal.onNext(((BackendException) err).getMessage());
    } else {
      refreshSignal.onNext(R.string.err_generic_network);
    }
    err.printStackTrace();
  }

  private void login(String credential) {
    DisposableUtils.disposeAll(subscription);
    // doFinally clears the loading subject whether the chain completes, fails or is disposed;
    // conversion errors from toServiceDetailsList reach handleError like network ones.
    subscription = userServices.fetchUserServices(credential)
        .doOnSubscribe(sub -> onLoginStarted(sub))
        .doFinally(() -> onLoginFinished())
        .map(userServices -> toServiceDetailsList(userServices))
        .flatMapCompletable(userServices::insertServicesAsync)
        .observeOn(RxSchedulers.io())
        .subscribe(() -> showLoading(), err -> handleError(err));
  }

  public void loginWithToken(String cred) {
    login(AesCipher.encrypt(cred));
  }

  public LiveData<Boolean> getLoadingState() {
    return loadingState;
  }

  @Override
  protected void onCleared() {
    DisposableUtils.disposeAll(subscription);
    super.onCleared();
  }

  public void selectEmailSignIn() {
    authModeSubject.onNext(AuthMode.EMAIL_SIGN_IN);
  }

  public void loginWithEmail(String email, String password) {
    // Email and password are joined with a vertical bar before encryption, so one credential
    // string carries both.
    login(AesCipher.encrypt(email + "|" + password));
  }

  public void selectOrder() {
    orderSubject.onNext(RxEmpty.INSTANCE);
  }

  public void selectForgotPassword() {
    forgotPasswordSubject.onNext(RxEmpty.INSTANCE);
  }

  public void selectPinMode() {
    authModeSubject.onNext(AuthMode.PIN_SIGN_IN);
  }

  public enum AuthMode {
    EMAIL_SIGN_IN,
    PIN_SIGN_IN;
  }
}
