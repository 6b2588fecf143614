// Stand-in for Protégé 3's Slot: value type, multiplicity and allowed classes are kept on the slot.
package edu.stanford.smi.protege.model;

import java.util.*;

public class Slot extends Instance {

  ValueType valueType = ValueType.STRING;
  boolean allowsMultiple;
  Collection allowedClses = List.of();

  Slot( String name ) {
    super( name );
  }

  public void setValueType( ValueType valueType ) {
    this.valueType = valueType;
  }

  public void setAllowsMultipleValues( boolean allowsMultiple ) {
    this.allowsMultiple = allowsMultiple;
  }

  public void setAllowedClses( Collection allowedClses ) {
    this.allowedClses = new ArrayList( allowedClses );
  }
}
