/*
 * Carries one 28-byte slot of the installed-features table as seven addresses, either decoded by
 * BelbeRex.run or built for a new feature, and serializes it back in the same field order.
 */
package com.fenreren.kf.belberex;

import belbeRex.Address;
import belbeRex.belbeRexOutputBuffer;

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
   * Writes the seven fields as consecutive 4-byte values at the buffer's current position, in the
   * order run reads them, so the caller must position the buffer at the slot first.
   */
  public final void writeEntries(belbeRexOutputBuffer buffer)
  {
    writeAddress(buffer, this.signatureStart);
    writeAddress(buffer, this.signatureEnd);
    writeAddress(buffer, this.textStart);
    writeAddress(buffer, this.textEnd);
    writeAddress(buffer, this.bssStart);
    writeAddress(buffer, this.bssEnd);
    writeAddress(buffer, this.featuresStart);
  }
  
  private static void writeAddress(belbeRexOutputBuffer buffer, Address address)
  {
    // Only 4 bytes of longValue are written, matching the 32-bit words readWord decodes.
    buffer.writeValue(address.longValue(), 4);
  }
}
