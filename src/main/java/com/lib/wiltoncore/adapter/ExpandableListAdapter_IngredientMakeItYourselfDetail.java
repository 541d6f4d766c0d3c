package com.lib.wiltoncore.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;
import com.lib.wiltoncore.domain.Ingredient;
import com.lib.wiltoncore.domain.Pattern;
import com.lib.wiltoncore.domain.Steps;
import com.lib.wiltoncore.domain.Tool;
import com.lib.wiltoncore.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Shows four fixed groups whose titles come from a string array resource. The first four titles,
 * in order, map to ingredients, tools, patterns and instructions. The array needs at least four
 * entries, since the group checks read PARENT[0] to PARENT[3].
 */
public class ExpandableListAdapter_IngredientMakeItYourselfDetail extends BaseExpandableListAdapter {

    //Define local variables
    private final String LOG_TAG            = ExpandableListAdapter_IngredientMakeItYourselfDetail.class.getSimpleName();
    private final ArrayList<Ingredient>     CHILD_INGREDIENTS;
    private final ArrayList<Tool>           CHILD_TOOLS;
    private final ArrayList<Pattern>        CHILD_PATTERNS;
    private final ArrayList<Steps>          CHILD_INSTRUCTIONS;
    private final Context                   CXT;
    /**
     * Groups are matched by title text, not by index. If two titles are equal ignoring case, the
     * later one is always treated as the earlier match.
     */
    private final String[]                  PARENT;
    private ImageLoader                     mImageLoader;



    /**
     * The lists are kept as passed, not copied. Each must be non-null, because its size is read
     * whenever its group is counted or drawn.
     */
    public ExpandableListAdapter_IngredientMakeItYourselfDetail(
            Context cxt,
            ArrayList<Ingredient>   ingredients,
            ArrayList<Tool>         tools,
            ArrayList<Pattern>      patterns,
            ArrayList<Steps>        instructions
    ){
        //Assign the passed in information to a local variable in the class
        CHILD_INGREDIENTS   = ingredients;
        CHILD_TOOLS         = tools;
        CHILD_PATTERNS      = patterns;
        CHILD_INSTRUCTIONS  = instructions;
        CXT                 = cxt;

        //Define the ImageLoader which will be used for loading web urls into the imageviews
        mImageLoader = new ImageLoader(CXT);

        //Define the Parent titles
        PARENT              = CXT.getResources().getStringArray(R.array.expList_ingredientMakeItYourselfDetail_parents);

    }

    @Override
    public int getGroupCount() {

        // get the number of parent rows we need
        return PARENT.length;
    }

    /**
     * A group past the fourth matches no branch and reports zero children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {

        //Define a local variable for the return
        int count = 0;

        //Check the group and set the child count based off of group name
        if(PARENT[groupPosition].equalsIgnoreCase(PARENT[0])){
            count = CHILD_INGREDIENTS.size();
        }else if(PARENT[groupPosition].equalsIgnoreCase(PARENT[1])){
            count = CHILD_TOOLS.size();
        }else if(PARENT[groupPosition].equalsIgnoreCase(PARENT[2])){
            count = CHILD_PATTERNS.size();
        }else if(PARENT[groupPosition].equalsIgnoreCase(PARENT[3])){
            count = CHILD_INSTRUCTIONS.size();
        }

        //return the count
        return count;

    }

    @Override
    public Object getGroup(int groupPosition) {

        // Parents are returned as strings, so return the parent text
        return PARENT[groupPosition];
    }

    /**
     * Unlike getChildrenCount, any group that doesn't match the first three titles falls to the
     * instruction list, including any fifth title in the array.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        //Define a local variable for the return
        Object obj = null;

        //Check the group and pick the child based off of group name, any other group is an instruction
        if(PARENT[groupPosition].equalsIgnoreCase(PARENT[0])){
            obj = CHILD_INGREDIENTS.get(childPosition);
        }else if(PARENT[groupPosition].equalsIgnoreCase(PARENT[1])){
            obj = CHILD_TOOLS.get(childPosition);
        }else if(PARENT[groupPosition].equalsIgnoreCase(PARENT[2])){
            obj = CHILD_PATTERNS.get(childPosition);
        }else{
            obj = CHILD_INSTRUCTIONS.get(childPosition);
        }

        //return the child
        return obj;

    }

    @Override
    public long getGroupId(int groupPosition) {

        //Define and return the ID of the provided group position
        return groupPosition;
    }

    /**
     * The id joins the decimal digits of both positions; it does not add them. Group 2, child 15
     * gives "215", which is 215. Group 0, child 7 gives "07", which is 7.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {

        //Set the childs ID to be the group position + the child position in string format
        String groupPos = groupPosition + "";
        String childPos = childPosition + "";
        String id       = groupPos + childPos;

        //return the long version fo the string
        return Long.valueOf(id);
    }

    /**
     * Ids are built from positions, so they change whenever the lists change order.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * A new row is inflated on every call and convertView is ignored. Because of this, GONE set
     * here never carries over to another group's row.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        //Define and inflate the xml for parent item
        View row   = View.inflate(CXT, R.layout.item_explist_ingredientmakeityourselfdetail_parent, null);

        //Define the textview item for the group name
        TextView txt_title = (TextView) row.findViewById(R.id.txt_explist_ingredientmakeityourselfdetail_parent_title);

        //Set the group title
        if(PARENT[groupPosition] != null){
            txt_title.setText(PARENT[groupPosition]);
        }

        //hide the row if there are no subitems
        if(PARENT[groupPosition].equalsIgnoreCase(PARENT[0])){
            // An empty group is hidden rather than dropped. It still counts in getGroupCount and
            // keeps its position.
            if (CHILD_INGREDIENTS.size() == 0){
                row.setVisibility(View.GONE);
            }
        }else if(PARENT[groupPosition].equalsIgnoreCase(PARENT[1])){
            if (CHILD_TOOLS.size() == 0){
                row.setVisibility(View.GONE);
            }
        }else if(PARENT[groupPosition].equalsIgnoreCase(PARENT[2])){
            if (CHILD_PATTERNS.size() == 0){
                row.setVisibility(View.GONE);
            }
        }else if(PARENT[groupPosition].equalsIgnoreCase(PARENT[3])){
            if (CHILD_INSTRUCTIONS.size() == 0){
                row.setVisibility(View.GONE);
            }
        }

        // return the entire view
        return row;

    }

    /**
     * A fresh row is always inflated, so visibility set in one branch never needs resetting for a
     * later bind. If convertView reuse is added, every GONE below must also be undone.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        //Define a local variable for the return
        View row = null;

        //Check the group and build the child view based off of group name
        if(PARENT[groupPosition].equalsIgnoreCase(PARENT[0])){

            //Define and inflate the xml for child item
            row = View.inflate(CXT, R.layout.item_explist_ingredientmakeityourselfdetail_child_ingredient, null);

            //Define the title
            TextView txt_ingredientName = (TextView) row.findViewById(R.id.txt_explist_ingredientmakeityourselfdetail_child_ingredient_title);

            //Get the ingredientName
            String INGREDIENT_NAME   = CHILD_INGREDIENTS.get(childPosition).getName();

            //Set the ingredient name
            if(INGREDIENT_NAME != null){
                // An empty name leaves the row visible with the layout's own text. Only a null
                // name hides the row.
                if(!INGREDIENT_NAME.equalsIgnoreCase("")){
                    txt_ingredientName.setText(INGREDIENT_NAME);
                }
            }else{
                // The hidden child still counts in getChildrenCount and keeps its position.
                row.setVisibility(View.GONE);
            }

        }else if(PARENT[groupPosition].equalsIgnoreCase(PARENT[1])){

            //Define and inflate the xml for child item
            row = View.inflate(CXT, R.layout.item_explist_ingredientmakeityourselfdetail_child_tool, null);

            //Define the title
            TextView txt_toolName         = (TextView) row.findViewById(R.id.txt_explist_ingredientmakeityourselfdetail_child_tool_title);

            //Get the tool name
            String TOOL_NAME   = CHILD_TOOLS.get(childPosition).getName();

            ApplicoLogger.d("", "TOOL_NAME " + TOOL_NAME);

            //Set the tool name
            if(TOOL_NAME != null){
                if(!TOOL_NAME.equalsIgnoreCase("")){
                    txt_toolName.setText(TOOL_NAME);
                }
            }else{
                row.setVisibility(View.GONE);
            }

        }else if(PARENT[groupPosition].equalsIgnoreCase(PARENT[2])){

            //Define and inflate the xml for child item
            row = View.inflate(CXT, R.layout.item_explist_ingredientmakeityourselfdetail_child_pattern, null);

            //Define the title
            TextView txt_patternName      = (TextView) row.findViewById(R.id.txt_explist_ingredientmakeityourselfdetail_child_pattern_title);

            //Get the pattern name
            String PATTERN_NAME   = CHILD_PATTERNS.get(childPosition).getTitle();

            //Set the pattern name
            if(PATTERN_NAME != null){
                if(!PATTERN_NAME.equalsIgnoreCase("")){
                    txt_patternName.setText(PATTERN_NAME);
                }
            }else{
                row.setVisibility(View.GONE);
            }

        }else if(PARENT[groupPosition].equalsIgnoreCase(PARENT[3])){

            //Define and inflate the xml for child item
            row = View.inflate(CXT, R.layout.item_explist_ingredientmakeityourselfdetail_child_instruction, null);

            //Define the image and text views
            ImageView img_instructionImage                  = (ImageView) row.findViewById(R.id.img_explist_ingredientmakeityourselfdetail_child_instruction_stepImage);
            // Step labels count from one. Child position 0 shows "Step 1" and position 4 shows
            // "Step 5", even when earlier rows are hidden.
            TextView txt_instructionNumber                  = (TextView)  row.findViewById(R.id.txt_explist_ingredientmakeityourselfdetail_child_instruction_stepNumber);
            TextView txt_instructionDetail                  = (TextView)  row.findViewById(R.id.txt_explist_ingredientmakeityourselfdetail_child_instruction_stepDetail);

            //Set the instruction number
            txt_instructionNumber.setText("Step " + (childPosition+1));

            //Get the instruction detail
            String INSTRUCTION_DETAIL   = CHILD_INSTRUCTIONS.get(childPosition).getBody();

            //Set the detail
            if(INSTRUCTION_DETAIL != null){
                if(!INSTRUCTION_DETAIL.equalsIgnoreCase("")){
                    // The body is parsed as HTML, so its tags become formatting rather than
                    // visible text.
                    txt_instructionDetail.setText(Html.fromHtml(INSTRUCTION_DETAIL));
                }
            }else {
                // This hides the whole row, including the image handled below.
                row.setVisibility(View.GONE);
            }

            //Get the instruction image url
            String INSTRUCTION_IMAGE_URL = CHILD_INSTRUCTIONS.get(childPosition).getImg();

            ApplicoLogger.d("", "Img is : " + INSTRUCTION_IMAGE_URL);

            //Set the image url
            if(INSTRUCTION_IMAGE_URL != null){
                if(!INSTRUCTION_IMAGE_URL.equalsIgnoreCase("")){
                    // The stored value is appended to the host prefix with no separator, so it
                    // must be a path that starts with a slash.
                    mImageLoader.DisplayImage("http://www.bakery-site.example" + INSTRUCTION_IMAGE_URL, img_instructionImage, R.drawable.fallback_idea_list);
                }else{
                    // Empty and null paths both hide only the image and leave the step text
                    // showing.
                    img_instructionImage.setVisibility(View.GONE);
                }
            }else{
                img_instructionImage.setVisibility(View.GONE);
            }

        }


        //return the row
        return row;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        // return false so the child is not clickable
        return false;
    }

}
