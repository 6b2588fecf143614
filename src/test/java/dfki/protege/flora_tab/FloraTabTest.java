package dfki.protege.flora_tab;

import static org.junit.Assert.*;

import edu.stanford.smi.protege.Application;
import edu.stanford.smi.protege.model.*;
import java.nio.file.*;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.Test;

public class FloraTabTest {

  /**
   * JUnit 4 makes a new test object for each test method, so every test gets its own tab and
   * knowledge base.
   */
  FloraTab tab = new FloraTab();

  public FloraTabTest() {
    // setup must come first, because initialize reads the knowledge base through the project.
    tab.setup( new Project( Application.sampleKnowledgeBase() ));
    tab.initialize();
  }

  Frame frame( String name ) {
    return tab.getKnowledgeBase().getFrame( name );
  }

  /**
   * Each row is expanded as it is visited, so getRowCount grows and the loop reaches the whole
   * tree. The first row showing the frame wins; student is found under agent, which comes before
   * person.
   */
  int row( String cls ) {
    JTree tree = tab.clsesTree;
    for ( int row = 0 ; row < tree.getRowCount() ; row++ ) {
      tree.expandRow( row );
      Object node = tree.getPathForRow( row ).getLastPathComponent();
      if ( ((DefaultMutableTreeNode) node).getUserObject() == frame( cls )) {
        return row;
      }
    }
    throw new AssertionError( cls + " is not in the tree" );
  }

  boolean drop( String instance, String cls ) {
    // Calls doDrop directly because no DropTarget is installed when headless; null means nothing
    // is copied.
    return new ClsesTreeTarget().doDrop( tab.clsesTree, frame( instance ), row( cls ), null );
  }

  @Test
  public void exportsEachRuleOfTheFloraText() throws Exception {
    Path file = Files.createTempFile( "university", ".flr" );
    ExportFlora.export( tab.getProject(), file.toString() );
    assertEquals( Files.readString( Path.of( "src/test/resources/university.txt" )), Files.readString( file ));
    // One path has a missing folder, and /dev/full fails every write with "no space left". Any
    // exception counts as a pass.
    for ( String unwritable : new String[] { "no/such/folder/university.flr", "/dev/full" } ) {
      try {
	ExportFlora.export( tab.getProject(), unwritable );
	fail( unwritable );
      }
      catch ( Exception e ) {
      }
    }
  }

  @Test
  public void retypesADroppedInstanceOnlyAsTheRulesAllow() {
    assertTrue( drop( "john", "graduate" ));
    assertEquals( frame( "graduate" ), ((Instance) frame( "john" )).getDirectType() );
    assertFalse( "own type", drop( "john", "graduate" ));
    assertFalse( "abstract class", drop( "Mary", "agent" ));
    assertFalse( "instance on a metaclass", drop( "Mary", "flora_class" ));
    assertFalse( "class on a class", drop( "person", "student" ));
    assertEquals( frame( "student" ), ((Instance) frame( "Mary" )).getDirectType() );
    assertEquals( frame( ":STANDARD-CLASS" ), ((Instance) frame( "person" )).getDirectType() );
    // A class can be moved onto the metaclass flora_class, unlike an ordinary instance.
    assertTrue( drop( "person", "flora_class" ));
  }

  @Test( timeout = 20000 )
  public void drivesTheReasonerFromItsButtonsAndAClassQuery() throws Exception {
    // 100000 bytes go to stderr before "done" reaches stdout; under the 20-second timeout, expect
    // must still get to "done" despite that volume.
    String flood = "head -c 100000 /dev/zero >&2; echo done";
    assertNotNull( new ExternalInference( new String[] { "sh", "-c", flood }, false ).expect( "done" ));
    tab.commandField.setText( "stubs/xsb" );
    // The folder name holds an apostrophe and a backslash, so the path that is exported and loaded
    // contains both.
    tab.fileField.setText( Files.createTempDirectory( "it's\\" ).resolve( "university.flr" ).toString() );
    // Selecting the row fires the tree listener, which copies student's fl_query into the query
    // field.
    tab.clsesTree.setSelectionRow( row( "student" ));
    assertEquals( "Result:student", tab.queryField.getText() );
    click( "Start" );
    click( "Load" );
    click( "Query" );
    assertEquals( List.of( frame( "john" ), frame( "Mary" )), List.of( tab.resultListModel.toArray() ));
    // The class name is quoted because in Flora an unquoted capitalised name is a variable.
    tab.queryField.setText( "Result:'Professor'." );
    click( "Query" );
    assertEquals( List.of( frame( "smith" )), List.of( tab.resultListModel.toArray() ));
    click( "Halt" );
    assertFalse( tab.flora.running() );
    // After Halt the reasoner is not running, so Query only appends the notice checked next.
    click( "Query" );
    assertTrue( tab.dribbleTextArea.getText().endsWith( "%%% the reasoner is not running\n" ));
  }

  /**
   * Sends the button's label as the action command, as a real button press does.
   */
  void click( String button ) {
    tab.actionPerformed( new java.awt.event.ActionEvent( this, 0, button ));
  }
}
