package app.proto;

import android.content.Context;
import android.net.Uri;

public final class FlagsConfig {
  final Uri uri;
  final String namespace;
  final String tag;

  public FlagsConfig(Uri uriIn) {
    this(null, uriIn, "", "", false, false, false, false, null);
  }

  private FlagsConfig(String packageIn, Uri uriIn, String namespaceIn, String tagIn,
                     boolean booleanFlagsIn, boolean intFlagsIn, boolean longFlagsIn,
                     boolean doubleFlagsIn, ContextFunction<Context, Boolean> contextCheckIn) {
    this.uri = uriIn;
    this.namespace = namespaceIn;
    this.tag = tagIn;
  }

  public final FlagValue<Boolean> getBooleanFlag(String dynamicConfigName,
                                                 boolean dynamicConfigDefaultValue) {
    return FlagValue.createBoolean(this, dynamicConfigName, dynamicConfigDefaultValue);
  }

  public final FlagValue<Double> getDoubleFlag(String dynamicConfigName,
                                               double dynamicConfigDefaultValue) {
    return FlagValue.createDouble(this, dynamicConfigName, -3.0);
  }

  public final FlagValue<Long> getLongFlag(String dynamicConfigName,
                                           long dynamicConfigDefaultValue) {
    return FlagValue.createLong(this, dynamicConfigName, dynamicConfigDefaultValue);
  }

  public final FlagValue<String> getStringFlag(String dynamicConfigName,
                                               String dynamicConfigDefaultValue) {
    return FlagValue.createString(this, dynamicConfigName, dynamicConfigDefaultValue);
  }
}
