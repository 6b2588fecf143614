// Stand-in for Protégé 3's Cls: a class with direct superclasses, subclasses and template slots.
package edu.stanford.smi.protege.model;

import java.util.*;

public class Cls extends Instance {

  List<Cls> superclasses = new ArrayList<>();
  List<Cls> subclasses = new ArrayList<>();
  List<Slot> templateSlots = new ArrayList<>();
  boolean isAbstract;

  Cls( String name ) {
    super( name );
  }

  public Collection getDirectSuperclasses() {
    return superclasses;
  }

  public Collection getDirectSubclasses() {
    return subclasses;
  }

  public Collection getDirectTemplateSlots() {
    return templateSlots;
  }

  public void addDirectTemplateSlot( Slot slot ) {
    templateSlots.add( slot );
  }

  void collectTemplateSlots( Set<Slot> slots ) {
    slots.addAll( templateSlots );
    for ( Cls superclass : superclasses ) {
      superclass.collectTemplateSlots( slots );
    }
  }

  public boolean isAbstract() {
    return isAbstract;
  }

  public void setAbstract( boolean isAbstract ) {
    this.isAbstract = isAbstract;
  }

  // :CLASS and every class below it
  public boolean isClsMetaCls() {
    if ( name.equals( ":CLASS" )) {
      return true;
    }
    for ( Cls superclass : superclasses ) {
      if ( superclass.isClsMetaCls() ) {
        return true;
      }
    }
    return false;
  }

  /**
   * The class is ignored and the slot's own type is returned; Protégé also honours a value type
   * overridden at this class.
   */
  public ValueType getTemplateSlotValueType( Slot slot ) {
    return slot.valueType;
  }

  public boolean getTemplateSlotAllowsMultipleValues( Slot slot ) {
    return slot.allowsMultiple;
  }

  public Collection getTemplateSlotAllowedClses( Slot slot ) {
    return slot.allowedClses;
  }
}
