// Stand-in for Protégé 3's KnowledgeBase: the frames in the order made, found by name.
package edu.stanford.smi.protege.model;

import java.util.*;

public class KnowledgeBase {

  String name;
  Map<String, Frame> frames = new LinkedHashMap<>();

  // holds the system classes :THING (the root), :CLASS, :STANDARD-CLASS and :STANDARD-SLOT
  public KnowledgeBase( String name ) {
    this.name = name;
    // Only four system classes exist here; Protégé also has other system frames, such as the :SLOT
    // class and the :NAME slot.
    Cls thing = createCls( ":THING", List.of() );
    Cls standardCls = createCls( ":STANDARD-CLASS", List.of( createCls( ":CLASS", List.of( thing ))));
    createCls( ":STANDARD-SLOT", List.of( thing ));
    for ( Frame frame : frames.values() ) {
      frame.directType = standardCls;
    }
  }

  public String getName() {
    return name;
  }

  public Collection getInstances() {
    return new ArrayList( frames.values() );
  }

  public Frame getFrame( String name ) {
    return frames.get( name );
  }

  public Cls getRootCls() {
    return (Cls) getFrame( ":THING" );
  }

  public Cls createCls( String name, Collection superclasses ) {
    Cls cls = add( new Cls( name ), (Cls) getFrame( ":STANDARD-CLASS" ));
    for ( Object superclass : superclasses ) {
      cls.superclasses.add( (Cls) superclass );
      ((Cls) superclass).subclasses.add( cls );
    }
    return cls;
  }

  public Slot createSlot( String name ) {
    return add( new Slot( name ), (Cls) getFrame( ":STANDARD-SLOT" ));
  }

  public Instance createInstance( String name, Cls type ) {
    return add( new Instance( name ), type );
  }

  <T extends Frame> T add( T frame, Cls type ) {
    frame.directType = type;
    frames.put( frame.name, frame );
    return frame;
  }
}
