// Stand-in for Protégé 3's start, the host's part and no more: builds a sample knowledge base, sets
// up the Flora tab with its project as the host does and shows it in a window.
package edu.stanford.smi.protege;

import dfki.protege.flora_tab.FloraTab;
import edu.stanford.smi.protege.model.*;
import edu.stanford.smi.protege.widget.AbstractTabWidget;
import java.util.List;
import javax.swing.JFrame;

public class Application {

  public static KnowledgeBase sampleKnowledgeBase() {
    KnowledgeBase kb = new KnowledgeBase( "university" );
    Cls floraCls = kb.createCls( "flora_class", List.of( kb.getFrame( ":STANDARD-CLASS" )));
    Slot axiom = slot( kb, "fl_axiom", ValueType.STRING, floraCls );
    Slot query = slot( kb, "fl_query", ValueType.STRING, floraCls );
    slot( kb, "fl_axiom_notes", ValueType.STRING, floraCls ).setAllowsMultipleValues( true );
    Cls agent = kb.createCls( "agent", List.of( kb.getRootCls() ));
    agent.setAbstract( true );
    Cls person = kb.createCls( "person", List.of( kb.getRootCls() ));
    Cls student = kb.createCls( "student", List.of( person, agent ));
    Cls professor = kb.createCls( "Professor", List.of( person ));
    kb.createCls( "graduate", List.of( student ));
    student.setDirectType( floraCls );
    student.setOwnSlotValue( axiom, "X:graduate :- X:student[degree->master]." );
    student.setOwnSlotValue( query, "Result:student" );
    professor.setDirectType( floraCls );
    professor.setOwnSlotValue( axiom, " " );
    Slot name = slot( kb, "name", ValueType.STRING, person );
    Slot age = slot( kb, "age", ValueType.INTEGER, person );
    Slot friends = slot( kb, "friends", ValueType.INSTANCE, person );
    friends.setAllowsMultipleValues( true );
    friends.setAllowedClses( List.of( person, agent ));
    Slot degree = slot( kb, "degree", ValueType.SYMBOL, student );
    Slot advisor = slot( kb, "advisor", ValueType.INSTANCE, student );
    advisor.setAllowedClses( List.of( professor ));
    Slot height = slot( kb, "height", ValueType.FLOAT, professor );
    Slot tenured = slot( kb, "tenured", ValueType.BOOLEAN, professor );
    Instance smith = kb.createInstance( "smith", professor );
    smith.setOwnSlotValue( name, "it's Smith" );
    smith.setOwnSlotValue( height, 1.8f );
    smith.setOwnSlotValue( tenured, true );
    Instance john = kb.createInstance( "john", student );
    Instance mary = kb.createInstance( "Mary", student );
    john.setOwnSlotValue( name, "John" );
    john.setOwnSlotValue( age, 23 );
    john.setOwnSlotValue( degree, "master" );
    john.setOwnSlotValue( advisor, smith );
    john.setOwnSlotValues( friends, List.of( mary, smith ));
    mary.setOwnSlotValue( degree, "phd" );
    return kb;
  }

  static Slot slot( KnowledgeBase kb, String name, ValueType type, Cls cls ) {
    Slot slot = kb.createSlot( name );
    slot.setValueType( type );
    cls.addDirectTemplateSlot( slot );
    return slot;
  }

  /**
   * The args are ignored, and only the Flora tab on the sample knowledge base is shown, in its own
   * window; Protégé 3's main opens its full main window instead.
   */
  public static void main( String[] args ) {
    AbstractTabWidget tab = new FloraTab();
    tab.setup( new Project( sampleKnowledgeBase() ));
    tab.initialize();
    JFrame frame = new JFrame( tab.getLabel() );
    frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    frame.add( tab );
    frame.setSize( 1100, 600 );
    frame.setVisible( true );
  }
}
