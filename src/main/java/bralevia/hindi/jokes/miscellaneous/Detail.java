/*
 * Carries one joke as a plain bean with an id, category, text, favourite and random flags stored
 * as ints, and an index, plus string constants naming those fields and TABLE_NAME; both flags
 * default to FAVOURITE_INACTIVE.
 */
package bralevia.hindi.jokes.miscellaneous;

public class Detail {
    /**
     * These names differ from the field names: CATEGORY is "Title" and DETAIL is "Jokes", the same
     * text as TABLE_NAME.
     */
    public static final String ID="Id";
    public static final String CATEGORY="Title";
    public static final String DETAIL="Jokes";
    public static final String FAVOURITE="Favourite";
	public static final String RANDOMSTATUS="RandomStatus";
	public static final String DETAILINDEX="JokesIndex";
    /**
     * Static but not final, so any code can reassign these flag values.
     */
    public static int FAVOURITE_ACTIVE=1;
    public static int FAVOURITE_INACTIVE=0;
    /**
     * Shares the favourite constants as its on/off values.
     */
    private int randomstatus=FAVOURITE_INACTIVE;

	public static final String TABLE_NAME = "Jokes";
	private int favourite=FAVOURITE_INACTIVE;
	/**
	 * Defaults to 0 when the empty constructor is used.
	 */
	private int detailindex;
	// private variables
	private int id;
	private String category;
	private String detail;

	// Empty constructor
	public Detail(){

	}
	// constructor
	public Detail(int id, String category, String detail, int favourite, int randomstatus, int detailindex ){
		// Arguments come in the order id, category, detail, favourite, randomstatus, detailindex,
		// and nothing restricts the two flags to 0 or 1.
		this.id = id;
		this.category = category;
		this.detail = detail;
		this.favourite = favourite;
		this.randomstatus= randomstatus;
		this.detailindex = detailindex;
	}

	// getting ID
	public int getId(){
		return this.id;
	}

	// setting id
	public void setId(int id){
		this.id = id;
	}

	// getting category name
	public String getCategory(){
		return this.category;
	}

	// setting category name
	public void setCategory(String category){
		this.category = category;
	}

	// getting detail
	public String getDetail(){
		return this.detail;
	}

	// setting detail
	public void setDetail(String detail){
		this.detail = detail;
	}

	// getting favourite status
	public int getFavourite() {
		return favourite;
	}

	// setting favourite status
	public void setFavourite(int favourite) {
		this.favourite = favourite;
	}

	public int getRandomStatus() {
		return randomstatus;
	}

	// setting random status
	public void setRandomStatus(int randomstatus) {
		this.randomstatus = randomstatus;
	}

	public int getDetailIndex() {
		return detailindex;
	}

	// setting detail index
	public void setDetailIndex(int detailindex) {
		this.detailindex = detailindex;
	}

}
