package com.fenreren.kf.belberex;

import com.fenreren.product.ProductOptions;

/**
 * Defaults write firmware.out into the working directory in dump mode; the executable and feature
 * files stay null until set.
 */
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
    // A string literal is already interned, so the default matches run's identity comparison.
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
}
