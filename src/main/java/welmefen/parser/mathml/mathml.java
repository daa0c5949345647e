package welmefen.parser.mathml;

import java.io.StringReader;
import java.util.Stack;

import welmefen.constants.AttributeConstants;
import welmefen.constants.EntityNames;
import welmefen.parser.Parser;
import welmefen.schema.Box;
import welmefen.schema.ContentBox;
import welmefen.schema.MAction;
import welmefen.schema.MError;
import welmefen.schema.MFenced;
import welmefen.schema.MFrac;
import welmefen.schema.MI;
import welmefen.schema.MMultiscripts;
import welmefen.schema.MN;
import welmefen.schema.MO;
import welmefen.schema.MOver;
import welmefen.schema.MPadded;
import welmefen.schema.MPhantom;
import welmefen.schema.MRoot;
import welmefen.schema.MRow;
import welmefen.schema.MS;
import welmefen.schema.MSpace;
import welmefen.schema.MSqrt;
import welmefen.schema.MStyle;
import welmefen.schema.MSub;
import welmefen.schema.MSubsup;
import welmefen.schema.MSup;
import welmefen.schema.MTable;
import welmefen.schema.MTd;
import welmefen.schema.MText;
import welmefen.schema.MTr;
import welmefen.schema.MUnder;
import welmefen.schema.MUnderover;
import welmefen.util.ErrorHandler;

public class mathml extends Parser implements MathMLConstants, 
                                                 AttributeConstants 
{
    Tokenizer tokenizer = null;
    static final String copyright = "MathML parser: Copyright (c) 1997 Example Authors";

    private Stack start_tag_stack = new Stack();

    /**
     *
     ********************************************************************
     *
     * Parses MathML. The function takes as input a text string that
     * contains MathML encoded text, a source string (unused), the
     * container for the parsed equation and a handler that receives
     * the parse error messages. The equation node provided is <eq_node>
     * which is modified to contain the parsed equation.
     *
     */
    public void parse(String input, String src, Box eq_node, ErrorHandler error)
    {
        tokenizer = new Tokenizer(new StringReader(input));

        try {

            // Start parsing
            parseSequence(eq_node);

            // Check to see if display is inline or block
            String mode_type = eq_node.getRawAttribute(84);
            if ( mode_type == null )
                mode_type = eq_node.getRawAttribute(85);

            if (mode_type != null)
            {
                if (mode_type.equals("block"))
                    eq_node.ppeer.attribute_stack[21].push("true");
            }
            return;

        } catch (ParseException pe) {

            // Print the error message
            pe.printError(error);

            // The tag stack is cleared after an error so that a later parse() on this object does
            // not start with stale open tags.
            start_tag_stack.removeAllElements();
            return;

        } catch (Exception e) {

            error.println("Unknown parsing problem...");
            e.printStackTrace();
            start_tag_stack.removeAllElements();
            return;
        }
    }


    
    /******  tag parsers **********************/

    /**
     *
     ********************************************************************
     *
     * Parses the attributes of a start tag and stores them on the node.
     * Returns true if the tag turned out to be an empty element tag.
     **/
    public boolean parseParam(Box eq_node, String tagname, boolean is_empty)
        throws ParseException
    {
        boolean empty_check = false;
        while (true) {
            boolean store_result = true;
            boolean done = false;
            String param_name = "";

            // Get the name of the parameter...
            while (true) {
                Token t = tokenizer.nextToken();

                if (t.ttype == '=') {
                    // got an empty string ?
                    if (param_name.length() <= 0)
                        throw new ParseException("missing parameter name in "+
                                                 tagname, tokenizer);
                    break;

                } else if (t.ttype == -1) {
                    throw new ParseException("unexpected EOF: malformed tag?",
                                             tokenizer);

                } else if (t.ttype == '>') {

                    // end of the start tag
                    if (is_empty)
                        throw new ParseException("malformed empty element",
                                                 tokenizer);
                    else if (param_name.length() > 0)
                        throw new ParseException("missing '=' in parameter in "+
                                                 tagname, tokenizer);

                    done = true;
                    break;

                } else if (t.ttype == '/') { // empty element tag

                    t = tokenizer.nextToken();
                    if (t.ttype != '>')
                        throw new ParseException("malformed empty element",
                                                 tokenizer);

                    // just make a note that this is an empty element
                    start_tag_stack.pop();
                    empty_check = true;
                    done = true;
                    break;

                } else {
                    // A name may be built from several tokens, but the first one must be a word
                    // (type -3).
                    if ((param_name.length()==0) && (t.ttype != -3)) 
                        throw new ParseException("parameters to tags must start with words", tokenizer);
                    param_name += t.sval;
                    continue;
                }
            }
            if (done)
                return empty_check;

            param_name = param_name.toLowerCase();

            // Get the value of the parameter...

            Token t = tokenizer.nextToken();
            String param_value = "";

            // Get the parameter value...
            if (  (t.ttype != '\'' ) && ( t.ttype != '"' ) ) {

                // An unquoted value runs until whitespace or EOF. A '>' or '/' is pushed back so
                // the outer loop can end the tag, and it is an error if the value is still empty
                // at that point.
                while(true) { 

                    // Check for EOF or whitespace
                    if ( (t.ttype == -1) || (t.ttype == -2) )
                        break;

                    if ( (t.ttype == '>') || (t.ttype == '/') ) {

                        if ("".equals(param_value))
                            throw new ParseException("missing parameter value",
                                                     tokenizer);
                        tokenizer.pushBack();
                        break;
                    }

                    // Build the parameter...
                    param_value += t.sval;
                    t = tokenizer.nextTokenOrSep();
                }

            } else {

                //first character is quote, keep getting data till another quote found
                int quote_char = t.ttype;
                // A quoted value may hold any token, including separators, until the same quote
                // character closes it. EOF before the closing quote leads to the "run away" error
                // below.
                for( t = tokenizer.nextTokenOrSep(); 
                     (t.ttype != -1) && (t.ttype != quote_char); 
                     t = tokenizer.nextTokenOrSep() )
                {
                    //building the value
                    param_value += t.sval;
                }
            }
            if (t.ttype == -1)
                throw new ParseException("run away parameter value?", tokenizer);
                
            // Check if we should store this parameter value
            if ( param_name.startsWith("xml") || param_name.startsWith("xlink") )
                store_result = false;
                
            // skip namespace-prefixed attributes other than dsi:
            if (param_name.indexOf(":") != -1 &&
                    ! (param_name.substring(0,param_name.indexOf(":"))).equals("dsi"))
                store_result = false;

            // Ok, store the parameter on the equation node
            if (store_result) {

                // Check for erroneous entries
                if ( ! MathMLDictionary.AttributeTypes.containsKey( param_name ) )
                    throw new ParseException(param_name + " is an invalid parameter name",tokenizer);

                // Entity references in the value are replaced with their characters before the
                // value is stored.
                param_value = toUnicode( param_value );
                eq_node.setAttribute(MathMLDictionary.getAttribute( param_name ), 
                                     param_value);
            }
        }
    }
    

    //<sequence> ::= ( data | <tag> | <oth> )*
    public void parseSequence(Box node)
         throws ParseException {
     boolean done=false;
     String data_collected = "";
     Token t = null;
     
     while(true) {
         if (done) break;
         
         t=tokenizer.nextTokenOrSep(); //get next token
         
         switch (t.ttype) { //what type is token?
             
             //here we collect data
         case -3:
         case -2:
             data_collected += t.sval;
             break;
             
         case -1:
             
             // EOF with tags still open is an error. At the top level, with the stack empty, EOF
             // ends the parse normally.
             if (!start_tag_stack.empty()) {
                 throw new ParseException("unexpected EOF: missing end tag ?", tokenizer);
             }
             done=true;
             break;

         case '<': //possible start or end of tag   
             
             t=tokenizer.nextToken(); 
             
             // done with data
             if (t.ttype == '!') {

                 // A comment must start with "--" in the token after '!'. It ends at the first '>'
                 // whose preceding token ends in "--". EOF before that point is an error.
                 t=tokenizer.nextToken(); 
                 String comment_data = t.sval;

                 // check to see which type of comment
                 if ( (comment_data.length() < 2) ||
                      (!comment_data.substring(0,2).equals("--")) )
                     throw new ParseException
                         ("malformed comment", tokenizer);
                 
                 boolean found_end = false;
                 Token last_t = null;
                 
                 // scan for termination of comment
                 while (t.ttype != -1) {
                     last_t = t;
                     t=tokenizer.nextToken();
                     if (t.ttype == '>') {
                         comment_data = last_t.sval;
                         if ( comment_data.length() > 2 )
                             comment_data = 
                                 comment_data.substring
                                 (comment_data.length()-2);
                         // found the end of the comment block
                         if (comment_data.equals("--")) {
                             found_end = true;
                             break;
                         }
                     }
                 }
                 
                 // did we get to the end before EOF?
                 if (!found_end) {
                     throw new ParseException
                         ("unexpected EOF: runaway comment?", tokenizer);
                 }
                 
                 break;
                 
             } else if (t.ttype == '/') {
                 
                 // are we ready to end this tag?
                 t=tokenizer.nextToken(); // tag name
                 // The end tag takes the same prefix handling as parseTag, so </m:mi> matches a
                 // start tag of m:mi.
                 Token t1 = tokenizer.nextToken();
                 if (t1.ttype == ':') {
                     t = tokenizer.nextToken(); // word
                 } else {
                     tokenizer.pushBack();
                 }
                 if (t.ttype != -3)
                     throw new ParseException("malformed end tag",tokenizer);
                 
                 // Pops the name pushed by parseTag and compares it with the end tag, so
                 // <foo><bar></foo> fails here. An end tag with nothing open pops an empty Stack
                 // and throws EmptyStackException, which parse() reports as an unknown parsing
                 // problem.
                 String end_tag = (String)(start_tag_stack.pop());
                 // end tag doesnt match (ie. <foo><bar></foo>
                 if (!end_tag.equals( t.sval.toLowerCase() ))
                     throw new ParseException
                         ("unexpected EOF: missing end tag for <"+end_tag+">", 
                          tokenizer);
                 
                 t=tokenizer.nextToken(); // close bracket
                 
                 if (t.ttype != '>') { 
                     throw new ParseException("missing '>'", tokenizer);
                 }
               done=true;

                 // Add the collected data to this node

               if (data_collected.length() != 0) {

                    //ignore whitespace
                    if ((data_collected.length()>1) && (data_collected.charAt(0)==' '))
                        data_collected=data_collected.substring(1);
                    if ((data_collected.length()>1) && (data_collected.charAt(data_collected.length()-1)==' '))
                        data_collected=data_collected.substring(0,data_collected.length()-1);
                    
                    node.addData(data_collected);
               }
                 
                 break;
             } else if (data_collected.length() != 0) {
                 
                 //ignore whitespace
                 if ((data_collected.length()>1) && (data_collected.charAt(0)==' '))
                     data_collected=data_collected.substring(1);
                 if ((data_collected.length()>1) && (data_collected.charAt(data_collected.length()-1)==' '))
                     data_collected=data_collected.substring(0,data_collected.length()-1);
                 
                 // Text gathered before a child tag is added first, so data and child tags reach
                 // the node in document order.
                 node.addData(data_collected);
                 data_collected="";

             }
             
             // The '<' lookahead is pushed back so that parseTag reads the tag name as its first
             // token.
             tokenizer.pushBack();
             parseTag(node);
             break;
             
         default: //add tag type and value; data is treated as a tag
             data_collected += t.sval;
         }
     }
    }

    /**
     *
     ********************************************************************
     *
     * This is an implementation of the following expression:
     * <tag> ::= '<' ws  <word> <param_spec> { <def> } <ws> '>' <sequence> '<'
     * ws '/' ws <word> '>' 
     *
     */
    public void parseTag(Box node ) throws ParseException {

        // Get the id that represents the name of the token...
        Token t = tokenizer.nextToken();
        
        Token t1 = tokenizer.nextToken();
        // A namespace prefix such as m:mi is dropped: after "prefix:" the following word becomes
        // the tag name.
        if (t1.ttype == ':') {
            t = tokenizer.nextToken(); // word
        } else {
            tokenizer.pushBack();
        }
        if (t.ttype != -3)
            throw new ParseException("missing tag name", tokenizer);

        String tagname = t.sval.toLowerCase();
        // The name is pushed before the attributes are parsed. parseParam pops it again for "/>",
        // and parseSequence pops it at the matching end tag.
        start_tag_stack.push( tagname );
 
        int type = MathMLDictionary.getKeyword(tagname);
        ContentBox retnode = null;
        
        // Check to make sure the tagname is in our dictionary...
        switch (type) {

        // Attributes of this keyword are stored on the enclosing node itself and no child is
        // created. Its end tag is matched in the caller's parseSequence loop.
        case MATH:
            parseParam(node, tagname, false);
            break;

        // presentation tags
        case MI:
        case MN:
        case MO:
        case MTEXT:
        case MSPACE:
        case MS:
        case MSTYLE:
        case MERROR:
        case MPHANTOM:
        case MROW:
        case MFRAC:
        case MSQRT:
        case MROOT:
        case MSUB:
        case MSUP:
        case MSUBSUP:
        case MUNDER:
        case MOVER:
        case MUNDEROVER:
        case MMULTISCRIPTS:
        case MTD:
        case MACTION:
        case MFENCED:
        case MPADDED:
        case MALIGNGROUP:
        case MALIGNMARK:
            // The number passed as the last ContentBox argument is -1 for presentation tags. For
            // content tags it is a category value (0 or 200 to 208) chosen per group below.
            process_pr(node, new ContentBox(node, type, -1), tagname);
            break;

        //table
        case MTABLE:
            retnode = new ContentBox(node, type, -1);
            process_pr(node, retnode, tagname);
            // After the table body is parsed, any child that is not an MTr is wrapped in a row, so
            // the MTable's children are always rows.
            wrapMatrixRows(retnode.ppeer);
            break;

        //table row
        case MTR:
            retnode = new ContentBox(node, type, -1);
            process_pr(node, retnode, tagname);
            wrapMatrixCells(retnode.ppeer);
            break;

        case NONE:
            if (!((ContentBox)node).name.equals("mmultiscripts")) 
                throw new ParseException("<none/> encountered outside of  mmultiscripts environment", tokenizer);
            process_pr(node, new ContentBox(node, type, -1), tagname);
            break;

        case MPRESCRIPTS:
            if (((ContentBox)node).name.equals("mmultiscripts")) 
                process_pr(node, new ContentBox(node, type, -1), tagname);
            else 
                throw new ParseException("<mprescripts/> encountered outside of mmultiscripts environment", tokenizer);
            break;

        // content tags
        case EQ:
        case LT:
        case LEQ:
        case GT:
        case GEQ:
        case IN:
        case SUBSET:
        case PRSUBSET:
            process_empty_ct(node, new ContentBox(node, type, NARY_REL), tagname);
            break;

        case NOTIN:
        case NOTSUBSET:
        case NOTPRSUBSET:
        case TENDSTO:
        case IMPLIES:
        case NEQ:
            process_empty_ct(node, new ContentBox(node, type, BINARY_REL), tagname);
            break;

        case INVERSE:
        case EXP:
        case FACTORIAL:
        case LN:
        case SIN:
        case COS:
        case TAN:
        case SEC:
        case COSEC:
        case COTAN:
        case SINH:
        case COSH:
        case TANH:
        case SECH:
        case COSECH:
        case COTANH:
        case ARCSIN:
        case ARCCOS:
        case ARCTAN:
        case DETERMINANT:
        case TRANSPOSE:
        case NOT:
        case ABS:
        case CONJUGATE:
        case IDENT:
        case FORALL:
        case EXISTS:
        case DIVERGENCE:
        case GRAD:
        case CURL:
        case LAPLACIAN:
        case CARD:
        case REAL:
        case IMAGINARY:
        case ARCSEC:
        case ARCCSC:
        case ARCCOT:
        case ARCSINH:
        case ARCCOSH:
        case ARCTANH:
        case ARCSECH:
        case ARCCSCH:
        case ARCCOTH:
        case CEILING:
        case FLOOR:
            process_empty_ct(node, new ContentBox(node, type, UNARY_OP), tagname);
            break;

        // separator
        case SEP:
            process_sep(node, new ContentBox(node, type, SEP_OP), tagname);
            break;

        case DIV:
        case DIVIDE:
        case MINUS:
        case POWER:
        case REM:
        case SETDIFF:
        case QUOTIENT:
        case APPROX:
        case VECTORPRODUCT:
        case SCALARPRODUCT:
        case OUTERPRODUCT:
            process_empty_ct(node, new ContentBox(node, type, BINARY_OP), tagname);
            break;

        case PLUS:
        case TIMES:
        case MAX:
        case MIN:
        case GCD:
        case MEAN:
        case SDEV:
        case VAR:
        case MEDIAN:
        case MODE:
        case SELECT:
        case AND:
        case OR:
        case XOR:
        case UNION:
        case INTERSECT:
        case COMPOSE:
        case EQUIVALENT:
        case ARG:
        case LCM:
            process_empty_ct(node, new ContentBox(node, type, NARY_OP), tagname);
            break;

        case ROOT:
        case LOG:
        case LIMIT:
        case MOMENT:
            process_empty_ct(node, new ContentBox(node, type, EXCEP_OP), tagname);
            break;

        case INT:
        case SUM:
        case PRODUCT:
            process_empty_ct(node, new ContentBox(node, type, INT_OP), tagname);
            break;

        case DIFF:
        case PARTIALDIFF:
        case TOTALDIFF:
            process_empty_ct(node, new ContentBox(node, type, DIFF_OP), tagname);
            break;

        case CI:
        case CN:
        case APPLY:
        case FN:
        case LAMBDA:
        case INTERVAL:
        case LIST:
        case MATRIX:
        case MATRIXROW:
        case SET:
        case VECTOR:
        case CONDITION:
        case DECLARE:
        case RELN:
        case LOWLIMIT:
        case UPLIMIT:
        case BVAR:
        case DEGREE:
        case SEMANTICS:
        case ANNOTATION:
        case XML_ANNOTATION:
        case LOGBASE:
        case CSYMBOL:
            process_ct(node, new ContentBox(node, type, 0), tagname);
            break;

        case INTEGERS:
        case REALS:
        case RATIONALS:
        case NATURALNUMBERS:
        case COMPLEXES:
        case PRIMES:
        case EXPONENTIALE:
        case IMAGINARYI:
        case NOTANUMBER:
        case TRUE:
        case FALSE:
        case EULERGAMMA:
        case PI:
        case EMPTYSET:
        case INFINITY:
            process_empty_ct(node, new ContentBox(node, type, 0), tagname);
            break;

        default:
            throw new ParseException(tagname + " is not a valid MathML element",
                                     tokenizer);
            
        }
    
    }
    
        

    /**
     *
     ********************************************************************
     *
     * This is a specific routine used for processing the content tags
     * for mathml. The tag is attached to the content tree, a copy of it
     * is added to the presentation tree and that copy is converted into
     * its equivalent presentation node.
     *
     */

    private void process_ct(Box eq_node, ContentBox cur_node, 
                            String tagname, boolean is_empty) throws ParseException {

       cur_node.name = tagname;
       // Attach this tag to the equation tree
       eq_node.addChild(cur_node);

       // Parse parameters of tag
       boolean empty_check = parseParam(cur_node, tagname, false);
       cur_node.empty = empty_check;
       
       // The content node is attached to the content tree. A copy of it goes under the parent's
       // presentation peer, and the two are linked through ppeer and cpeer. The copy shares the
       // parent's attribute_stack object rather than holding a copy.
       Box parent = eq_node.ppeer;
       ContentBox new_node = (ContentBox)cur_node.getCopy();
       parent.addChild( new_node );
       cur_node.ppeer = new_node;
       new_node.cpeer = cur_node;
       new_node.attribute_stack = parent.attribute_stack;

       // Parse data in the tag
       if ( (empty_check != true)  ) {
          parseSequence(cur_node);
          // The text collected by parseSequence on the content node is passed to the presentation
          // copy before the conversion runs, so makeEquiv sees the node's data.
          new_node.addData(cur_node.adata);
       }

       // Convert this node into it's equivalent node
       try {
          PeerConverter.makeEquiv(new_node);
       } catch (PeerException e) {
           // A PeerException is rethrown as a ParseException so that parse() reports it, with the
           // tokenizer position, through the ErrorHandler.
           throw new ParseException(e.getMessage(),tokenizer);
       }

        return;
    }

    private void process_ct(Box eq_node, ContentBox cur_node, 
                            String tagname) throws ParseException {
	// This form and process_empty_ct both end up at the same path: the is_empty flag is ignored,
	// and emptiness comes only from the "/>" that parseParam detects.
	process_ct(eq_node, cur_node, tagname, false);
    }
    
    private void process_empty_ct(Box eq_node, ContentBox cur_node, 
                            String tagname) throws ParseException {
	process_ct(eq_node, cur_node, tagname, true);
    }

    /**
     *
     ********************************************************************
     *
     * This is a specific routine used for processing the presentation
     * tags for mathml. Unlike content tags, these tags parse deeply into
     * the equation and produce nested boxes.
     *
     */
    private void process_pr(Box eq_node, ContentBox cur_node, 
                              String tagname) throws ParseException {


        // Attach this tag to the equation tree
        eq_node.addChild(cur_node);

        // Parse parameters of tag
        boolean empty_check = parseParam(cur_node, tagname, false);
        boolean end_tag = !empty_check;
        cur_node.name = tagname;
        
        // Attach the node to the abstract tree
        Box parent = eq_node.ppeer;
        Box new_node = null;
        
        cur_node.empty = false;
        switch( cur_node.type ) {
        case MI: 
          new_node = new MI(parent);
          break;
        case MN: 
          new_node = new MN(parent);
          break;
        case MO: 
          new_node = new MO(parent);
          break;
        case MTEXT: 
          new_node = new MText(parent);
          break;
        case MSPACE: 
           empty_check = true;
           cur_node.empty = true;
           new_node = new MSpace(parent);
           break;
        case MS:
           new_node = new MS(parent);
           break;
        case MSTYLE: 
           new_node = new MStyle(parent);
           break;
        case MERROR:
           new_node = new MError(parent);
           break;
        case MPHANTOM: 
           new_node = new MPhantom(parent);
           break;
        case MROW: 
           new_node = new MRow(parent);
           break;
        case MFRAC: 
           new_node = new MFrac(parent);
           break;
        case MSQRT:
           new_node = new MSqrt(parent);
           break;
        case MROOT:
           new_node = new MRoot(parent);
           break;
        case MSUB: 
           new_node = new MSub(parent);
           break;
        case MSUP: 
          new_node = new MSup(parent);
          break;
        case MSUBSUP: 
          new_node = new MSubsup(parent);
          break;
        case MUNDER: 
          new_node = new MUnder(parent);
          break;
        case MOVER: 
          new_node = new MOver(parent);
          break;
        case MUNDEROVER: 
          new_node = new MUnderover(parent);
          break;
        case MMULTISCRIPTS:
           new_node = new MMultiscripts(parent);
           break;
        case MTABLE:
          new_node = new MTable(parent);
          break;
        case MTR:
          new_node = new MTr(parent);
          break;
        case MTD: 
           new_node = new MTd(parent);
           break;
        case MACTION:
          new_node = new MAction(parent);
          break;
        case MFENCED: 
           new_node = new MFenced(parent);
           break;
        case MPADDED:
           new_node = new MPadded(parent);
           break;
        case NONE:
           empty_check = true;
           cur_node.empty = true;
           new_node = new MRow(parent);
           break;
        case MPRESCRIPTS: 
           System.out.println("doing prescripts!");
           empty_check = true;
           cur_node.empty = true;
           new_node = new Box(parent);
           break;
        case MALIGNGROUP:
        case MALIGNMARK: 
           empty_check = true;
           cur_node.empty = true;
           new_node = new MRow(parent);
           break;
        default:
           break;
        }
        
        // attach new node to parent
        if(cur_node.type != MPRESCRIPTS) {
            // The mprescripts marker gets no presentation peer. Instead the enclosing
            // MMultiscripts is told that its postscripts are finished. That cast relies on the
            // check in parseTag that MPRESCRIPTS only appears inside mmultiscripts.
            parent.addChild( new_node );
            cur_node.ppeer = new_node;
            new_node.cpeer = cur_node;
        } else {
            ((MMultiscripts)parent).postscripts_done();
            cur_node.ppeer = null;
            
        }

	// MSPACE, NONE, MPRESCRIPTS, MALIGNGROUP and MALIGNMARK force empty_check to true, so no body
	// is read for them, whatever parseParam returned; written with an end tag, that end tag is
	// still read below.
	cur_node.empty = empty_check;

	//attach all attributes
	new_node.setAttributeVec(cur_node.getAttributeVec());
        if(cur_node.type == MACTION)
           ((MAction)new_node).init();

        // Parse data in the tag
        if ( (empty_check != true)  ) {
          parseSequence(cur_node);
          new_node.addData(cur_node.adata);
        } else if (end_tag) parseSequence(cur_node);
    }
    
         
    /**
     *
     ********************************************************************
     *
     * This is a specific routine used for processing the separator
     * within set tags in MathML.
     *
     */
    private void process_sep(Box eq_node, ContentBox cur_node, 
                            String tagname) throws ParseException {
        parseParam(cur_node, tagname, true);
        
        // A separator adds no node. It only leaves the marker "<sep/>" in the parent's collected
        // data. It is parsed with is_empty true, so it must be written as <sep/>; a plain '>' is
        // an error.
        eq_node.addData("<sep/>");
    }


    private void wrapMatrixRows(Box p) {
	Box temp= null;
	Box row = null;
        for (int i=0; i < p.getNumChildren(); i++)
	   if (!p.getChild(i).getClass().getName().equals("welmefen.schema.MTr")) {
	      // The loop removes and reinserts at the same index i, so the count stays the same and
	      // the new MTr is not visited again. Every non-MTr child gets its own row, so two stray
	      // cells become two one-cell rows.
	      temp = p.removeChildAt(i);
	      row = new MTr(p);
	      temp.setParent(row);
	      row.addChild(temp);
	      wrapMatrixCells(row);
	      p.insertChildAt(row, i);
	   }
    }
    

    // Replaces entity references (&name;) with their characters
 private String toUnicode( String str ) {
     StringBuffer sb = new StringBuffer();

     char ch;
     for(int i=0; i < str.length(); i++) {
	 ch = str.charAt(i);
	 if(ch == '&') {
	     // The text from '&' up to the next ';' is taken as the entity name. If no ';' follows,
	     // indexOf returns -1 and substring throws. After the append, i jumps to the ';' and the
	     // loop's i++ steps past it.
	     int j = str.indexOf(';', i);
	     sb.append(EntityNames.get(str.substring(i+1, j)));
	     i = j;
	 } else sb.append(ch);
     }

     return sb.toString();
 }

    private void wrapMatrixCells(Box p) {
	Box temp= null;
	Box cell = null;
        for (int i=0; i < p.getNumChildren(); i++)
	   if (!p.getChild(i).getClass().getName().equals("welmefen.schema.MTd")) {
	      // As in wrapMatrixRows, the child is replaced in place at index i, so the loop neither
	      // skips a child nor revisits one. Each non-MTd child gets its own MTd.
	      temp = p.removeChildAt(i);
	      cell = new MTd(p);
	      temp.setParent(cell);
	      cell.addChild(temp);
	      p.insertChildAt(cell, i);
	   }
    }

  }
