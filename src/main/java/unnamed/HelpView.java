/*
 * Help index that adds section commands for indices 0, 1, 3, 4 and 5, in that order, skipping
 * index 2.
 */
package unnamed;

public final class HelpView extends HelpIndexForm {
   public final void buildItems() {
      this.addItem(helpList.createSectionCommand(0, this.display));
      this.addItem(helpList.createSectionCommand(1, this.display));
      this.addItem(helpList.createSectionCommand(3, this.display));
      this.addItem(helpList.createSectionCommand(4, this.display));
      this.addItem(helpList.createSectionCommand(5, this.display));
   }
}
