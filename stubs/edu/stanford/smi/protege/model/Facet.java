// Stand-in for Protégé 3's Facet: only its type is used here.
package edu.stanford.smi.protege.model;

public class Facet extends Instance {

  Facet( String name ) {
    super( name );
  }
}
