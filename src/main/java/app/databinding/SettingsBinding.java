/*
 * Connects the settings screen layout to typed views: ConstraintLayout groups, row containers,
 * switches and value texts. inflate builds R.layout.activity_settings and passes its root to bind.
 * bind looks up every required child by id in one fixed sequence, including title texts, a
 * ViewStub and nine divider views, and hands each divider view to DividerBinding.bind as it is
 * found. Only when all lookups succeed is the private constructor called with the full set. The
 * first missing id aborts with a NullPointerException that names it, and the root must be a
 * ScrollView for the final cast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;

import cactusvpn.app.R;

import androidx.viewbinding.ViewBindings;

public final class SettingsBinding {
  /**
   * LinearLayout found under R.id.ll_connection_type_container; like every public field here, it
   * is set once by the constructor and is non-null in any binding that bind returns.
   */
  @NonNull
  public final LinearLayout connectionTypeContainer;

  /**
   * Switch found under R.id.sw_dns_auto_connect.
   */
  @NonNull
  public final SwitchCompat dnsAutoConnectSwitch;

  /**
   * ConstraintLayout Group from R.id.g_dns; setting its visibility applies to every view it
   * references rather than to a single view.
   */
  @NonNull
  public final Group dnsGroup;

  /**
   * Row found under R.id.ll_dns_ip_update_container.
   */
  @NonNull
  public final LinearLayout dnsIpUpdateContainer;

  /**
   * Switch found under R.id.sw_dns_leak_protection.
   */
  @NonNull
  public final SwitchCompat dnsLeakProtectionSwitch;

  /**
   * Row found under R.id.ll_dns_leak_server.
   */
  @NonNull
  public final LinearLayout dnsLeakServerContainer;

  /**
   * Group from R.id.g_dns_leak_server; visibility set on it reaches each view it references.
   */
  @NonNull
  public final Group dnsLeakServerGroup;

  /**
   * Row found under R.id.ll_dns_region_container.
   */
  @NonNull
  public final LinearLayout dnsRegionContainer;

  /**
   * Row found under R.id.ll_dns_server_container.
   */
  @NonNull
  public final LinearLayout dnsServerContainer;

  /**
   * Switch found under R.id.sw_hide_on_connect.
   */
  @NonNull
  public final SwitchCompat hideOnConnectSwitch;

  /**
   * Row found under R.id.ll_service_default_container.
   */
  @NonNull
  public final LinearLayout serviceDefaultContainer;

  /**
   * Group from R.id.g_service_selection_bg; it is typed as a Group, so the view under that id must
   * be one for the cast in bind to hold.
   */
  @NonNull
  public final Group serviceSelectionBackground;

  /**
   * Row found under R.id.ll_split_tunnel.
   */
  @NonNull
  public final LinearLayout splitTunnelContainer;

  /**
   * Row found under R.id.ll_vpn_port_container.
   */
  @NonNull
  public final LinearLayout vpnPortContainer;

  /**
   * Row found under R.id.ll_vpn_protocol_container.
   */
  @NonNull
  public final LinearLayout vpnProtocolContainer;

  /**
   * Switch found under R.id.sw_vpn_auto_connect.
   */
  @NonNull
  public final SwitchCompat vpnAutoConnectSwitch;

  /**
   * Switch found under R.id.sw_vpn_reconnect.
   */
  @NonNull
  public final SwitchCompat vpnReconnectSwitch;

  /**
   * Group from R.id.g_vpn.
   */
  @NonNull
  public final Group vpnGroup;

  /**
   * Group from R.id.g_vpn_openvpn_settings, stored from the constructor parameter named
   * openVpnSettingsGroup.
   */
  @NonNull
  public final Group vpnOpenVpnSettingsGroup;

  /**
   * Text found under R.id.tv_connection_type_value.
   */
  @NonNull
  public final TextView connectionTypeValue;

  /**
   * Text found under R.id.tv_dns_ip_update_value.
   */
  @NonNull
  public final TextView dnsIpUpdateValue;

  /**
   * Text found under R.id.tv_dns_leak_server_value.
   */
  @NonNull
  public final TextView dnsLeakServerValue;

  /**
   * Text found under R.id.tv_dns_region_value.
   */
  @NonNull
  public final TextView dnsRegionValue;

  /**
   * Text found under R.id.tv_dns_server_value.
   */
  @NonNull
  public final TextView dnsServerValue;

  /**
   * Text found under R.id.tv_service_default_value.
   */
  @NonNull
  public final TextView serviceDefaultValue;

  /**
   * Text found under R.id.tv_vpn_port_value.
   */
  @NonNull
  public final TextView vpnPortValue;

  /**
   * Text found under R.id.tv_vpn_protocol_value.
   */
  @NonNull
  public final TextView vpnProtocolValue;

  /**
   * Receives every view that bind located, in bind's lookup order, plus the divider bindings. The
   * body assigns the groups, containers, switches and value texts to the public fields.
   */
  private SettingsBinding(@NonNull ScrollView rootView, @NonNull Group dnsGroup,
      @NonNull Group dnsLeakServerGroup, @NonNull Group serviceSelectionBackground,
      @NonNull Group vpnGroup, @NonNull Group openVpnSettingsGroup,
      @NonNull ViewStub connectionTypeStub, @NonNull LinearLayout connectionTypeContainer,
      @NonNull LinearLayout dnsIpUpdateContainer, @NonNull LinearLayout dnsLeakServerContainer,
      @NonNull LinearLayout dnsRegionContainer, @NonNull LinearLayout dnsServerContainer,
      @NonNull LinearLayout serviceDefaultContainer, @NonNull LinearLayout splitTunnelContainer,
      @NonNull LinearLayout vpnPortContainer, @NonNull LinearLayout vpnProtocolContainer,
      @NonNull SwitchCompat dnsAutoConnectSwitch, @NonNull SwitchCompat dnsLeakProtectionSwitch,
      @NonNull SwitchCompat hideOnConnectSwitch, @NonNull SwitchCompat vpnAutoConnectSwitch,
      @NonNull SwitchCompat vpnReconnectSwitch, @NonNull TextView accountTitle,
      @NonNull TextView connectionTypeTitle, @NonNull TextView connectionTypeValue,
      @NonNull TextView dnsAutoConnectTitle, @NonNull TextView dnsIpUpdateTitle,
      @NonNull TextView dnsIpUpdateValue, @NonNull TextView dnsLeakProtectionTitle,
      @NonNull TextView dnsLeakServerTitle, @NonNull TextView dnsLeakServerValue,
      @NonNull TextView dnsRegionTitle, @NonNull TextView dnsRegionValue,
      @NonNull TextView dnsSectionTitle, @NonNull TextView dnsServerTitle,
      @NonNull TextView dnsServerValue, @NonNull TextView generalSectionTitle,
      @NonNull TextView hideOnConnectTitle, @NonNull TextView serviceDefaultTitle,
      @NonNull TextView serviceDefaultValue, @NonNull TextView splitTunnelTitle,
      @NonNull TextView vpnAutoConnectTitle, @NonNull TextView vpnPortTitle,
      @NonNull TextView vpnPortValue, @NonNull TextView vpnProtocolTitle,
      @NonNull TextView vpnProtocolValue, @NonNull TextView vpnReconnectTitle,
      @NonNull TextView vpnSectionTitle, @NonNull DividerBinding div1,
      @NonNull DividerBinding div10, @NonNull DividerBinding div31, @NonNull DividerBinding div4,
      @NonNull DividerBinding div5, @NonNull DividerBinding div6, @NonNull DividerBinding div7,
      @NonNull DividerBinding div8, @NonNull DividerBinding div9) {
    this.dnsGroup = dnsGroup;
    this.dnsLeakServerGroup = dnsLeakServerGroup;
    this.serviceSelectionBackground = serviceSelectionBackground;
    this.vpnGroup = vpnGroup;
    this.vpnOpenVpnSettingsGroup = openVpnSettingsGroup;
    this.connectionTypeContainer = connectionTypeContainer;
    this.dnsIpUpdateContainer = dnsIpUpdateContainer;
    this.dnsLeakServerContainer = dnsLeakServerContainer;
    this.dnsRegionContainer = dnsRegionContainer;
    this.dnsServerContainer = dnsServerContainer;
    this.serviceDefaultContainer = serviceDefaultContainer;
    this.splitTunnelContainer = splitTunnelContainer;
    this.vpnPortContainer = vpnPortContainer;
    this.vpnProtocolContainer = vpnProtocolContainer;
    this.dnsAutoConnectSwitch = dnsAutoConnectSwitch;
    this.dnsLeakProtectionSwitch = dnsLeakProtectionSwitch;
    this.hideOnConnectSwitch = hideOnConnectSwitch;
    this.vpnAutoConnectSwitch = vpnAutoConnectSwitch;
    this.vpnReconnectSwitch = vpnReconnectSwitch;
    this.connectionTypeValue = connectionTypeValue;
    this.dnsIpUpdateValue = dnsIpUpdateValue;
    this.dnsLeakServerValue = dnsLeakServerValue;
    this.dnsRegionValue = dnsRegionValue;
    this.dnsServerValue = dnsServerValue;
    this.serviceDefaultValue = serviceDefaultValue;
    this.vpnPortValue = vpnPortValue;
    this.vpnProtocolValue = vpnProtocolValue;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is passed as false so inflate returns the inflated view, not parent; parent still
    // supplies layout params and receives the view only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups follow the alphabetical order of the id names, with groups (g_) first and dividers
    // (v_div) last, and the first miss decides the error. Example: with sw_hide_on_connect and
    // tv_vpn_reconnect both absent, the message names sw_hide_on_connect.
    missingId: {
      id = R.id.g_dns;
      // findChildViewById is generic, so this assignment casts to Group; a view of another class
      // under this id throws ClassCastException instead of taking the null path.
      Group dnsGroup = ViewBindings.findChildViewById(rootView, id);
      if (dnsGroup == null) {
        break missingId;
      }

      id = R.id.g_dns_leak_server;
      Group dnsLeakServerGroup = ViewBindings.findChildViewById(rootView, id);
      if (dnsLeakServerGroup == null) {
        break missingId;
      }

      id = R.id.g_service_selection_bg;
      Group serviceSelectionBackground = ViewBindings.findChildViewById(rootView, id);
      if (serviceSelectionBackground == null) {
        break missingId;
      }

      id = R.id.g_vpn;
      Group vpnGroup = ViewBindings.findChildViewById(rootView, id);
      if (vpnGroup == null) {
        break missingId;
      }

      id = R.id.g_vpn_openvpn_settings;
      Group vpnOpenVpnSettingsGroup = ViewBindings.findChildViewById(rootView, id);
      if (vpnOpenVpnSettingsGroup == null) {
        break missingId;
      }

      id = R.id.iv_down_connection_type;
      // Typed as a ViewStub, so the view under R.id.iv_down_connection_type must be of that class
      // for the cast to hold, and it must still be present when bind runs.
      ViewStub connectionTypeStub = ViewBindings.findChildViewById(rootView, id);
      if (connectionTypeStub == null) {
        break missingId;
      }

      id = R.id.ll_connection_type_container;
      // Row containers come next; on each miss, id is left on that container's own id for the
      // error message.
      LinearLayout connectionTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (connectionTypeContainer == null) {
        break missingId;
      }

      id = R.id.ll_dns_ip_update_container;
      LinearLayout dnsIpUpdateContainer = ViewBindings.findChildViewById(rootView, id);
      if (dnsIpUpdateContainer == null) {
        break missingId;
      }

      id = R.id.ll_dns_leak_server;
      LinearLayout dnsLeakServerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dnsLeakServerContainer == null) {
        break missingId;
      }

      id = R.id.ll_dns_region_container;
      LinearLayout dnsRegionContainer = ViewBindings.findChildViewById(rootView, id);
      if (dnsRegionContainer == null) {
        break missingId;
      }

      id = R.id.ll_dns_server_container;
      LinearLayout dnsServerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dnsServerContainer == null) {
        break missingId;
      }

      id = R.id.ll_service_default_container;
      LinearLayout serviceDefaultContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceDefaultContainer == null) {
        break missingId;
      }

      id = R.id.ll_split_tunnel;
      LinearLayout splitTunnelContainer = ViewBindings.findChildViewById(rootView, id);
      if (splitTunnelContainer == null) {
        break missingId;
      }

      id = R.id.ll_vpn_port_container;
      LinearLayout vpnPortContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpnPortContainer == null) {
        break missingId;
      }

      id = R.id.ll_vpn_protocol_container;
      LinearLayout vpnProtocolContainer = ViewBindings.findChildViewById(rootView, id);
      if (vpnProtocolContainer == null) {
        break missingId;
      }

      id = R.id.sw_dns_auto_connect;
      // Switches follow; each one found here becomes one of the five public switch fields.
      SwitchCompat dnsAutoConnectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dnsAutoConnectSwitch == null) {
        break missingId;
      }

      id = R.id.sw_dns_leak_protection;
      SwitchCompat dnsLeakProtectionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dnsLeakProtectionSwitch == null) {
        break missingId;
      }

      id = R.id.sw_hide_on_connect;
      SwitchCompat hideOnConnectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hideOnConnectSwitch == null) {
        break missingId;
      }

      id = R.id.sw_vpn_auto_connect;
      SwitchCompat vpnAutoConnectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vpnAutoConnectSwitch == null) {
        break missingId;
      }

      id = R.id.sw_vpn_reconnect;
      SwitchCompat vpnReconnectSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vpnReconnectSwitch == null) {
        break missingId;
      }

      id = R.id.tv_account_title;
      // Title and value texts come next, all twenty-six of them, and titles are required just as
      // much as values for bind to succeed.
      TextView accountTitle = ViewBindings.findChildViewById(rootView, id);
      if (accountTitle == null) {
        break missingId;
      }

      id = R.id.tv_connection_type_title;
      TextView connectionTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (connectionTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_connection_type_value;
      TextView connectionTypeValue = ViewBindings.findChildViewById(rootView, id);
      if (connectionTypeValue == null) {
        break missingId;
      }

      id = R.id.tv_dns_auto_connect;
      TextView dnsAutoConnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (dnsAutoConnectTitle == null) {
        break missingId;
      }

      id = R.id.tv_dns_ip_update_title;
      TextView dnsIpUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dnsIpUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tv_dns_ip_update_value;
      TextView dnsIpUpdateValue = ViewBindings.findChildViewById(rootView, id);
      if (dnsIpUpdateValue == null) {
        break missingId;
      }

      id = R.id.tv_dns_leak_protection;
      TextView dnsLeakProtectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (dnsLeakProtectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_dns_leak_server_title;
      TextView dnsLeakServerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dnsLeakServerTitle == null) {
        break missingId;
      }

      id = R.id.tv_dns_leak_server_value;
      TextView dnsLeakServerValue = ViewBindings.findChildViewById(rootView, id);
      if (dnsLeakServerValue == null) {
        break missingId;
      }

      id = R.id.tv_dns_region_title;
      TextView dnsRegionTitle = ViewBindings.findChildViewById(rootView, id);
      if (dnsRegionTitle == null) {
        break missingId;
      }

      id = R.id.tv_dns_region_value;
      TextView dnsRegionValue = ViewBindings.findChildViewById(rootView, id);
      if (dnsRegionValue == null) {
        break missingId;
      }

      id = R.id.tv_dns_section_title;
      TextView dnsSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (dnsSectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_dns_server_title;
      TextView dnsServerTitle = ViewBindings.findChildViewById(rootView, id);
      if (dnsServerTitle == null) {
        break missingId;
      }

      id = R.id.tv_dns_server_value;
      TextView dnsServerValue = ViewBindings.findChildViewById(rootView, id);
      if (dnsServerValue == null) {
        break missingId;
      }

      id = R.id.tv_general_section_title;
      TextView generalSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (generalSectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_hide_on_connect;
      TextView hideOnConnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (hideOnConnectTitle == null) {
        break missingId;
      }

      id = R.id.tv_service_default_title;
      TextView serviceDefaultTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceDefaultTitle == null) {
        break missingId;
      }

      id = R.id.tv_service_default_value;
      TextView serviceDefaultValue = ViewBindings.findChildViewById(rootView, id);
      if (serviceDefaultValue == null) {
        break missingId;
      }

      id = R.id.tv_split_tunnel_title;
      TextView splitTunnelTitle = ViewBindings.findChildViewById(rootView, id);
      if (splitTunnelTitle == null) {
        break missingId;
      }

      id = R.id.tv_vpn_auto_connect;
      TextView vpnAutoConnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (vpnAutoConnectTitle == null) {
        break missingId;
      }

      id = R.id.tv_vpn_port_title;
      TextView vpnPortTitle = ViewBindings.findChildViewById(rootView, id);
      if (vpnPortTitle == null) {
        break missingId;
      }

      id = R.id.tv_vpn_port_value;
      TextView vpnPortValue = ViewBindings.findChildViewById(rootView, id);
      if (vpnPortValue == null) {
        break missingId;
      }

      id = R.id.tv_vpn_protocol_title;
      TextView vpnProtocolTitle = ViewBindings.findChildViewById(rootView, id);
      if (vpnProtocolTitle == null) {
        break missingId;
      }

      id = R.id.tv_vpn_protocol_value;
      TextView vpnProtocolValue = ViewBindings.findChildViewById(rootView, id);
      if (vpnProtocolValue == null) {
        break missingId;
      }

      id = R.id.tv_vpn_reconnect;
      TextView vpnReconnectTitle = ViewBindings.findChildViewById(rootView, id);
      if (vpnReconnectTitle == null) {
        break missingId;
      }

      id = R.id.tv_vpn_section_title;
      TextView vpnSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (vpnSectionTitle == null) {
        break missingId;
      }

      id = R.id.v_div1;
      // Dividers are looked up as plain Views because each one is only passed on to
      // DividerBinding.bind.
      View div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }
      // Called only after the null check, so DividerBinding.bind never receives null from this
      // method; anything it throws passes straight out of bind.
      DividerBinding binding_div1 = DividerBinding.bind(div1);

      id = R.id.v_div10;
      View div10 = ViewBindings.findChildViewById(rootView, id);
      if (div10 == null) {
        break missingId;
      }
      DividerBinding binding_div10 = DividerBinding.bind(div10);

      // The divider ids run v_div1, v_div10, v_div31, v_div4 in character order, so a missing
      // v_div4 is reported only if the three before it were found.
      id = R.id.v_div31;
      View div31 = ViewBindings.findChildViewById(rootView, id);
      if (div31 == null) {
        break missingId;
      }
      DividerBinding binding_div31 = DividerBinding.bind(div31);

      id = R.id.v_div4;
      View div4 = ViewBindings.findChildViewById(rootView, id);
      if (div4 == null) {
        break missingId;
      }
      DividerBinding binding_div4 = DividerBinding.bind(div4);

      id = R.id.v_div5;
      View div5 = ViewBindings.findChildViewById(rootView, id);
      if (div5 == null) {
        break missingId;
      }
      DividerBinding binding_div5 = DividerBinding.bind(div5);

      id = R.id.v_div6;
      View div6 = ViewBindings.findChildViewById(rootView, id);
      if (div6 == null) {
        break missingId;
      }
      DividerBinding binding_div6 = DividerBinding.bind(div6);

      id = R.id.v_div7;
      View div7 = ViewBindings.findChildViewById(rootView, id);
      if (div7 == null) {
        break missingId;
      }
      DividerBinding binding_div7 = DividerBinding.bind(div7);

      id = R.id.v_div8;
      View div8 = ViewBindings.findChildViewById(rootView, id);
      if (div8 == null) {
        break missingId;
      }
      DividerBinding binding_div8 = DividerBinding.bind(div8);

      id = R.id.v_div9;
      View div9 = ViewBindings.findChildViewById(rootView, id);
      if (div9 == null) {
        break missingId;
      }
      DividerBinding binding_div9 = DividerBinding.bind(div9);

      // The rootView cast needs a ScrollView root; any other root class throws ClassCastException
      // even when all the views are present.
      return new SettingsBinding((ScrollView) rootView, dnsGroup, dnsLeakServerGroup,
          serviceSelectionBackground, vpnGroup, vpnOpenVpnSettingsGroup, connectionTypeStub,
          connectionTypeContainer, dnsIpUpdateContainer, dnsLeakServerContainer, dnsRegionContainer,
          dnsServerContainer, serviceDefaultContainer, splitTunnelContainer, vpnPortContainer,
          vpnProtocolContainer, dnsAutoConnectSwitch, dnsLeakProtectionSwitch, hideOnConnectSwitch,
          vpnAutoConnectSwitch, vpnReconnectSwitch, accountTitle, connectionTypeTitle,
          connectionTypeValue, dnsAutoConnectTitle, dnsIpUpdateTitle, dnsIpUpdateValue,
          dnsLeakProtectionTitle, dnsLeakServerTitle, dnsLeakServerValue, dnsRegionTitle,
          dnsRegionValue, dnsSectionTitle, dnsServerTitle, dnsServerValue, generalSectionTitle,
          hideOnConnectTitle, serviceDefaultTitle, serviceDefaultValue, splitTunnelTitle,
          vpnAutoConnectTitle, vpnPortTitle, vpnPortValue, vpnProtocolTitle, vpnProtocolValue,
          vpnReconnectTitle, vpnSectionTitle, binding_div1, binding_div10, binding_div31,
          binding_div4, binding_div5, binding_div6, binding_div7, binding_div8, binding_div9);
    }
    // Resources.getResourceName returns package:type/entry, so a missing R.id.g_vpn is reported
    // with an id/g_vpn entry after the package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
