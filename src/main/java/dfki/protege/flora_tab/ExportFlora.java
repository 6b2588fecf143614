/*
 * Writes a Protégé knowledge base as a Flora text file in three sections: frames, then union
 * classes, then axioms. export opens the file and runs the passes in that order. While writing
 * class signatures, the frame pass records each distinct set of several allowed classes in the
 * shared unionClses vector, so the union-class section can only be written once every frame is
 * done. Names and values go through symbol, which quotes and escapes anything that is not a plain
 * lowercase identifier. getResultValues works the other way, pulling the values bound to the
 * Result variable out of a Flora answer.
 */
package dfki.protege.flora_tab;

import edu.stanford.smi.protege.model.Cls;
import edu.stanford.smi.protege.model.Facet;
import edu.stanford.smi.protege.model.Frame;
import edu.stanford.smi.protege.model.Instance;
import edu.stanford.smi.protege.model.KnowledgeBase;
import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protege.model.Slot;
import edu.stanford.smi.protege.model.ValueType;
import edu.stanford.smi.protege.ui.FrameComparator;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

class ExportFlora {

  /**
   * Own slots whose names start with this prefix hold axiom text, which exportAxioms copies into
   * the file as it stands.
   */
  static String floraAxiomSlotPrefix = "fl_axiom";
  static String floraQuerySlot = "fl_query";
  /**
   * getResultValues keeps only answer lines that start with this name followed by " = ".
   */
  static String floraResultVar = "Result";

  static void export( Project project, String fileName ) throws IOException {
    PrintWriter out = new PrintWriter( new FileWriter( fileName ));
    KnowledgeBase kb = project.getKnowledgeBase();
    String name = kb.getName();
    out.println( "% automatically generated from Protege KB '" + name + "'" );
    out.println();
    // exportFrames fills this with sorted allowed-class vectors, and exportUnionClasses reads it,
    // so the union section must come after the frame pass.
    Vector unionClses = new Vector();
    Collection instances = kb.getInstances();
    exportFrames( out, instances, unionClses );
    exportUnionClasses( out, unionClses );
    exportAxioms( out, instances );
    out.flush();
    out.close();
    // PrintWriter keeps write errors to itself; they are asked for here.
    if ( out.checkError() ) {
      throw new IOException( "can't write " + fileName );
    }
  }

  static void exportFrames( PrintWriter out, Collection instances, Vector unionClses  ) {
    out.println( "% frames\n" );
    for ( Iterator frameI = instances.iterator(); frameI.hasNext(); ) {
      Instance instance = (Instance) frameI.next();
      exportFrame( out, instance, unionClses );
    }
  }

  static void exportFrame( PrintWriter out, Instance instance, Vector unionClses ) {
    // System frames are skipped entirely, so neither an instance fact nor a class declaration is
    // written for them.
    if ( !instance.isSystem() ) {
      exportInstance( out, instance );
      if ( instance instanceof Cls ) {
	exportClass( out, (Cls) instance, unionClses );
      }
    }
  }

  // e.g. john:student[degree->master].
  static void exportInstance( PrintWriter out, Instance instance ) {
    if ( instance instanceof Facet ) {
      return;
    }
    // print instance
    out.print( symbol( instance.getName() ));
    // print type
    Frame type = instance.getDirectType();
    // A frame without a direct type is printed without the ":type" part, e.g. john[...].
    if ( type != null ) {
      out.print( ":" + symbol( type.getName() ));
    }
    // print slots
    boolean slotPrinted = false;
    Collection slots = instance.getOwnSlots();
    // The brackets are printed even when no slot qualifies, giving e.g. john:student[].
    out.print( "[" );
    for ( Iterator slotI = slots.iterator(); slotI.hasNext(); ) {
      Slot slot = (Slot) slotI.next();
      // The separator goes before every slot but the first.
      if ( exportOwnSlot( out, slotPrinted, instance, slot )) {
	slotPrinted = true;
      }
    }
    out.println( "]." );
  }

  /**
   * Returns whether anything was printed; slotPrinted says whether a ";\n    " separator must come
   * first. System slots and slots without values print nothing and return false.
   */
  static boolean exportOwnSlot( PrintWriter out, boolean slotPrinted, Instance instance, Slot slot ) {
    if ( slot.isSystem() ) {
      return false;
    }
    if ( instance.getOwnSlotValueCount( slot ) > 0 ) {
      if ( slotPrinted ) {
	out.print( ";\n    " );
      }
      ValueType type = instance.getOwnSlotValueType( slot );
      boolean allowsMultiple = instance.getOwnSlotAllowsMultipleValues( slot );
      out.print( symbol( slot.getName() ));
      out.print( "->" );
      // Multi-valued slots use "->>" with a brace set, e.g. friend->>{bob,'Mary'}; single-valued
      // slots use "->".
      if ( allowsMultiple ) {
	out.print( ">" );
	out.print( values( type, instance.getOwnSlotValues( slot ), true ));
      }
      else {
	out.print( value( type, instance.getOwnSlotValue( slot )));
      }
      return true;
    }
    return false;
  }
  
  // e.g. student::person[degree=>degree;mayNotAttendLecture=>>lecture].
  static void exportClass( PrintWriter out, Cls cls, Vector unionClses ) {
    // compute superClasses
    Collection superClses = cls.getDirectSuperclasses();
    // classes without superclasses are not exported
    if ( superClses.isEmpty() ) {
      return;
    }
    for ( Iterator superClsI = superClses.iterator(); superClsI.hasNext(); ) {
      Cls superCls = (Cls) superClsI.next();
      // print class::superClass
      out.print( symbol( cls.getName()) + "::" + symbol( superCls.getName()));
      // Only the line for the last superclass carries the template slot signatures, so with
      // superclasses person and employee the output is student::person. followed by
      // student::employee[degree=>degree].
      if ( !superClsI.hasNext() ) {
	out.print( "[" );
	// print template slots
	for ( Iterator tsI = cls.getDirectTemplateSlots().iterator(); tsI.hasNext(); ) {
	  Slot slot = (Slot) tsI.next();
	  exportTemplateSlot( out, cls, slot, unionClses );
	  if ( tsI.hasNext() ) {
	    out.print( ";\n    " );
	  }
	}
	out.print( "]" );
      }
      out.println( "." );
    }
  }
  
  // e.g. mayNotAttendLecture=>>lecture
  static void exportTemplateSlot( PrintWriter out, Cls cls, Slot slot, Vector unionClses ) {
    out.print( symbol( slot.getName() ) + "=>" );
    // A multi-valued template slot becomes "=>>", a single-valued one "=>".
    if ( cls.getTemplateSlotAllowsMultipleValues( slot )) {
      out.print( ">" );
    }
    // For an instance slot with several allowed classes, type also records that class set in
    // unionClses.
    out.print( type( cls, slot, unionClses ));
  }

  /**
   * Each entry is one sorted Vector of classes, as stored by unionClass.
   */
  static void exportUnionClasses( PrintWriter out, Collection unionClses ) {
    out.println( "\n\n% union classes\n" );
    for ( Iterator unionClsI = unionClses.iterator(); unionClsI.hasNext(); ) {
      Collection unionCls = (Collection) unionClsI.next();
      exportUnionClass( out, unionCls );
    }
  }

  // person_or_vegetable::person.
  // person_or_vegetable::living_thing.
  static void exportUnionClass( PrintWriter out, Collection unionCls ) {
    // E.g. classes person and vegetable give the name person_or_vegetable; this line is a Flora
    // comment, so the name is not quoted there.
    String unionClsName = unionClassName( unionCls );
    out.println( "% " + unionClsName );
    for ( Iterator unionClsI = unionCls.iterator(); unionClsI.hasNext(); ) {
      Cls cls = (Cls) unionClsI.next();
      // Each member class is declared a subclass of the union class.
      out.println( symbol( cls.getName() ) + "::" + symbol( unionClsName ) + "." );
    }
    // Each distinct direct superclass of the members becomes a superclass of the union once, even
    // when several members share it.
    Vector superClsesFound = new Vector();
    for ( Iterator unionClsI = unionCls.iterator(); unionClsI.hasNext(); ) {
      Cls cls = (Cls) unionClsI.next();
      Collection superClses = cls.getDirectSuperclasses();
      for ( Iterator superClsI = superClses.iterator(); superClsI.hasNext(); ) {
	Cls superCls = (Cls) superClsI.next();
	if ( !superClsesFound.contains( superCls )) {
	  out.println( symbol( unionClsName ) + "::" + symbol( superCls.getName() ) + "." );
	  superClsesFound.addElement( superCls );
	}
      }
    }
    out.println();
  }

  static void exportAxioms( PrintWriter out, Collection instances ) {
    out.println( "\n\n% axioms\n" );
    for ( Iterator frameI = instances.iterator(); frameI.hasNext(); ) {
      Instance instance = (Instance) frameI.next();
      Collection slots = instance.getOwnSlots();
      for ( Iterator slotI = slots.iterator(); slotI.hasNext(); ) {
	Slot slot = (Slot) slotI.next();
	String slotName = slot.getName();
	// System frames are not skipped in this pass; only the slot name decides whether an axiom is
	// written.
	if ( !slotName.startsWith( floraAxiomSlotPrefix ) ) {
	  continue;
	}
	ValueType type = instance.getOwnSlotValueType( slot );
	boolean allowsMultiple = instance.getOwnSlotAllowsMultipleValues( slot );
	// Multi-valued or non-string axiom slots are reported on standard output and nothing is
	// written for them.
	if ( allowsMultiple || !type.equals( ValueType.STRING )) {
	  System.out.println( "axiom slot should be of type single STRING: " + instance );
	  continue;
	}
	Object value = instance.getOwnSlotValue( slot );
	if ( value != null ) {
	  String axiom = value.toString().trim();
	  // A null value or one that is only whitespace writes nothing, not even the comment header.
	  if ( !axiom.equals( "" )) {
	    out.println( "% " + instance.getName() + "." + slotName );
	    out.println( axiom );
	    out.println();
	  }
	}
      }
    }
  }

  // names starting lowercase and made of letters, digits and '_' stay as they are,
  // all others are quoted
  static String symbol( String string ) {
    // Null and empty names become the quoted empty atom ''.
    if ( string == null || string.equals( "" )) {
      return "''";
    }
    // E.g. john_2 stays as is, john smith becomes 'john smith', and Person becomes 'Person'
    // because its first letter is uppercase.
    if ( Character.isLowerCase( string.charAt( 0 ) )) {
      boolean positive = true;
      int len = string.length();
      for ( int i = 0 ; i < len ; i++) {
	  char c = string.charAt( i );
	  if ( !goodChar( c ) ) {
	    positive = false;
	  }
      }
      if ( positive ) {
	return string;
      }
      else {
	return "'" + normalize( string ) + "'";
      }
    }
    else {
      return "'" + normalize( string ) + "'";
    }
  }

  /**
   * Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII ones.
   */
  static boolean goodChar( char c ) {
    return ( Character.isLetterOrDigit( c ) || c == '_' );
  }

  /**
   * Escapes text for use inside single quotes: a quote is doubled, a backslash is doubled and a
   * newline becomes backslash-n; e.g. it's becomes it''s. Every other character is copied
   * unchanged.
   */
  static String normalize( String string ) {
    StringBuffer sb = new StringBuffer();
    int len = string.length();
    for (int i = 0 ; i < len ; i++) {
      char c = string.charAt( i );
      if ( c == '\'' ) {
	sb.append( "''" );
      }
      else if ( c == '\\' ) {
	sb.append( "\\\\" );
      }
      else if ( c == '\n' ) {
	sb.append( "\\n" );
      }
      else {
	sb.append( c );
      }
    }
    return sb.toString();
  }

  /**
   * With multipleValues the comma-joined values are wrapped in braces, so an empty collection
   * gives {}.
   */
  static String values( ValueType type, Collection values, boolean multipleValues ) {
    StringBuffer sb = new StringBuffer();
    if ( multipleValues ) sb.append( "{" );
    for ( Iterator it = values.iterator(); it.hasNext(); ) {
      Object value = it.next();
      sb.append( value( type, value ));
      if ( it.hasNext() ) sb.append( "," );
    }
    if ( multipleValues ) sb.append( "}" );
    return sb.toString();
  }

  /**
   * Frames are written by name and numbers unquoted, e.g. 3.5; anything else goes through symbol,
   * so a Boolean true comes out as the bare atom true. A null value gives null.
   */
  static String value( ValueType type, Object value ) {
    if ( value == null ) {
      return null;
    }
    if ( value instanceof Frame ) {
      return symbol( ((Frame) value).getName());
    }
    else if ( value instanceof Number ) {
      return value.toString();
    }
    else {
      return symbol( value.toString());
    }
  }

  /**
   * Maps a template slot's value type to a Flora type name. Instance slots give bottom with no
   * allowed classes, the class's own name with one, and a union class name with several. Unknown
   * types are reported on standard output and fall back to the slot's own name.
   */
  static String type( Cls cls, Slot slot, Vector unionClses ) {
    ValueType type = cls.getTemplateSlotValueType( slot );
    if ( type == ValueType.ANY ) {
      return "object";
    }
    else if ( type == ValueType.BOOLEAN ) {
      return "boolean";
    }
    else if ( type == ValueType.CLS ) {
      return "class";
    }
    else if ( type == ValueType.FLOAT ) {
      return "float";
    }
    else if ( type == ValueType.INSTANCE ) {
      Collection allowedClses = cls.getTemplateSlotAllowedClses( slot );
      if ( allowedClses.isEmpty() ) {
	return "bottom";
      }
      else if ( allowedClses.size() == 1 ) {
	Cls allowedCls = (Cls) allowedClses.iterator().next();
	return symbol( allowedCls.getName() );
      }
      else {
	return symbol( unionClass( allowedClses, unionClses ));
      }
    }
    else if ( type == ValueType.INTEGER ) {
      return "integer";
    }
    else if ( type == ValueType.STRING ) {
      return "string";
    }
    else if ( type == ValueType.SYMBOL ) {
      return "symbol";
    }
    else {
      System.out.println( "Warning: unknown value type " + type );
      return symbol( slot.getName() );
    }
  }
  
  /**
   * Sorting with FrameComparator gives one element order for the same class set however it was
   * listed. Vector.equals then compares element by element, so contains catches repeats and the
   * returned name is the same each time.
   */
  static String unionClass( Collection unionCls, Vector unionClses ) {
    Vector v = new Vector( unionCls );
    Collections.sort( v, new FrameComparator() );
    if ( !unionClses.contains( v )) {
      unionClses.addElement( v );
    }
    return unionClassName( v );
  }

  /**
   * Raw class names are joined with "_or_"; callers quote the result with symbol where needed.
   */
  static String unionClassName( Collection unionCls ) {
    StringBuffer sb = new StringBuffer();
    for ( Iterator unionClsI = unionCls.iterator(); unionClsI.hasNext(); ) {
      Cls cls = (Cls) unionClsI.next();
      sb.append( cls.getName() );
      if ( unionClsI.hasNext() ) {
	sb.append( "_or_" );
      }
    }
    return sb.toString();
  }

  /**
   * Splits the answer on newlines, keeps lines that begin exactly with "Result = " and returns the
   * trimmed rest, e.g. "Result = john" gives john. Indented lines and other variables are ignored.
   */
  static Collection getResultValues( String result ) {
    Vector values = new Vector();
    StringTokenizer st = new StringTokenizer( result, "\n" );
    String varStr = floraResultVar + " = ";
    int varStrLength = varStr.length();
    while ( st.hasMoreTokens() ) {
      String token = st.nextToken();
      if ( token.startsWith( varStr )) {
	String value = token.substring( varStrLength ).trim();
	values.addElement( value );
      }
    }
    return values;
  }

}
