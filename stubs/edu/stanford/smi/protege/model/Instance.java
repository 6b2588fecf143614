// Stand-in for Protégé 3's Instance: a frame whose direct type can be read and changed.
package edu.stanford.smi.protege.model;

public class Instance extends Frame {

  Instance( String name ) {
    super( name );
  }

  public Cls getDirectType() {
    return directType;
  }

  public boolean hasDirectType( Cls cls ) {
    return directType == cls;
  }

  public void setDirectType( Cls cls ) {
    directType = cls;
  }
}
