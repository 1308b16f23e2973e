package com.fenreren.kf.belberex;

import belbeRex.Address;
import belbeRex.belbeRexOutputBuffer;

/**
 * One feature table slot: seven 32-bit addresses, 28 bytes, in the order run reads them.
 */
public final class FeatureTableEntry
{
  private Address signatureStart;
  private Address signatureEnd;
  public Address textStart;
  public Address textEnd;
  public Address bssStart;
  public Address bssEnd;
  private Address featuresStart;
  
  public FeatureTableEntry(Address signatureStart, Address signatureEnd, Address textStart, Address textEnd, Address bssStart, Address bssEnd, Address featuresStart)
  {
    this.signatureStart = signatureStart;
    this.signatureEnd = signatureEnd;
    this.textStart = textStart;
    this.textEnd = textEnd;
    this.bssStart = bssStart;
    this.bssEnd = bssEnd;
    this.featuresStart = featuresStart;
  }
  
  /**
   * The field order here must match the read order in run, or installed entries are misread.
   */
  public final void writeEntries(belbeRexOutputBuffer lscFactory)
  {
    writeAddress(lscFactory, this.signatureStart);
    writeAddress(lscFactory, this.signatureEnd);
    writeAddress(lscFactory, this.textStart);
    writeAddress(lscFactory, this.textEnd);
    writeAddress(lscFactory, this.bssStart);
    writeAddress(lscFactory, this.bssEnd);
    writeAddress(lscFactory, this.featuresStart);
  }
  
  private static void writeAddress(belbeRexOutputBuffer lscFactory, Address address)
  {
    // Each address takes four bytes from its long value, in the writer's byte order.
    lscFactory.writeValue(address.longValue(), 4);
  }
}
