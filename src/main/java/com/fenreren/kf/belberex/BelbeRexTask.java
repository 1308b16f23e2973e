/*
 * Ant task front end whose setters write straight into the options of the BelbeRex it creates.
 */
package com.fenreren.kf.belberex;

import com.fenreren.product.Product;
import com.fenreren.product.ProductTask;

public class BelbeRexTask extends ProductTask
{
  @Override
  protected Product newProduct()
  {
    // getOptions relies on this: BelbeRex creates BelbeRexOptions, so the cast there
    // always holds.
    return new BelbeRex();
  }
  
  @Override
  public BelbeRexOptions getOptions()
  {
    return (BelbeRexOptions)getProduct().getOptions();
  }
  
  public void setOutputDir(String outputDir)
  {
    getOptions().outputDir = outputDir;
  }
  
  public void setOutputName(String outputName)
  {
    getOptions().outputName = outputName;
  }
  
  public void setExecutableFile(String executableFile)
  {
    getOptions().executableFile = executableFile;
  }
  
  public void setFeatureFile(String featureFile)
  {
    getOptions().featureFile = featureFile;
  }
  
  public void setSymbolPrefix(String symbolPrefix)
  {
    getOptions().setSymbolPrefix(symbolPrefix);
  }
  
  public void setMode(String mode)
  {
    // Lowercasing and interning let run compare mode with "dump" and "link" by identity; a null
    // mode throws here.
    getOptions().mode = mode.toLowerCase().intern();
  }
}
