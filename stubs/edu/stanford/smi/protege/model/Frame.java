// Stand-in for Protégé 3's Frame: a named frame with a direct type and own slot values.
package edu.stanford.smi.protege.model;

import java.util.*;

public class Frame {

  String name;
  Cls directType;
  Map<Slot, Collection> values = new HashMap<>();

  Frame( String name ) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public String getBrowserText() {
    return name;
  }

  public String toString() {
    return name;
  }

  public boolean isSystem() {
    return name.startsWith( ":" );
  }

  // the template slots of the direct type, then those of its superclasses
  public Collection getOwnSlots() {
    // Protégé also lists system own slots such as :NAME and :DIRECT-TYPE; here only slots added
    // with addDirectTemplateSlot come back.
    Set<Slot> slots = new LinkedHashSet<>();
    if ( directType != null ) {
      directType.collectTemplateSlots( slots );
    }
    return slots;
  }

  public Collection getOwnSlotValues( Slot slot ) {
    return values.getOrDefault( slot, List.of() );
  }

  public int getOwnSlotValueCount( Slot slot ) {
    return getOwnSlotValues( slot ).size();
  }

  public Object getOwnSlotValue( Slot slot ) {
    Collection values = getOwnSlotValues( slot );
    return values.isEmpty() ? null : values.iterator().next();
  }

  public ValueType getOwnSlotValueType( Slot slot ) {
    return slot.valueType;
  }

  public boolean getOwnSlotAllowsMultipleValues( Slot slot ) {
    return slot.allowsMultiple;
  }

  public void setOwnSlotValues( Slot slot, Collection values ) {
    this.values.put( slot, new ArrayList( values ));
  }

  public void setOwnSlotValue( Slot slot, Object value ) {
    setOwnSlotValues( slot, List.of( value ));
  }
}
