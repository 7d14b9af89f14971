package consent;

/**
 * Stand-in for the consent SDK's form environment: where a form presenter gets its web-view
 * bridge and the client information.
 */
public final class FormEnvironment {
    public final LazyValue<WebViewBridge> bridgeProvider;
    public final ClientInfoProvider clientInfoProvider;

    public FormEnvironment(FormPresenter presenter) {
        this.bridgeProvider = new LazyValue<>(() -> new WebViewBridge(presenter));
        this.clientInfoProvider = new ClientInfoProvider(presenter.context);
    }
}
