/*
 * Holds the settings BelbeRex.run reads and fills them from command-line arguments. The defaults
 * are dump mode, an empty symbol prefix, firmware.out as the output name and the working directory
 * as the output folder.
 */
package com.fenreren.kf.belberex;

import com.fenreren.product.ProductOptions;

public final class BelbeRexOptions
  extends ProductOptions
{
  public String outputDir = System.getProperty("user.dir");
  public String outputName = "firmware.out";
  public String executableFile;
  public String featureFile;
  public String mode;
  private String symbolPrefix;
  
  public BelbeRexOptions()
  {
    this.mode = "dump";
    this.symbolPrefix = "";
  }
  
  public final void setSymbolPrefix(String symbolPrefix)
  {
    this.symbolPrefix = symbolPrefix;
  }
  
  public final String getSymbolPrefix()
  {
    return this.symbolPrefix;
  }
  
  /**
   * Takes -name=value for each option the Ant task sets; mode is lowercased and interned as
   * BelbeRexTask.setMode does.
   */
  @Override
  protected final boolean parseOption(String argument)
  {
    // Arguments without a leading dash or an equals sign are rejected; the value is everything
    // after the first '=', so it may contain '=' itself. Example: -outputName=a=b.bin sets
    // outputName to a=b.bin.
    int equals = argument.indexOf('=');
    if (!argument.startsWith("-") || equals < 0) {
      return false;
    }
    String name = argument.substring(1, equals);
    String value = argument.substring(equals + 1);
    if (name.equals("executableFile")) {
      this.executableFile = value;
    } else if (name.equals("featureFile")) {
      this.featureFile = value;
    } else if (name.equals("mode")) {
      this.mode = value.toLowerCase().intern();
    } else if (name.equals("outputDir")) {
      this.outputDir = value;
    } else if (name.equals("outputName")) {
      this.outputName = value;
    } else if (name.equals("symbolPrefix")) {
      this.symbolPrefix = value;
    } else {
      return false;
    }
    return true;
  }
}
