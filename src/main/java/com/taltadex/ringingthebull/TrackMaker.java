/*
 * Precomputes, frame by frame, the screen path of a thrown paper plane: X, Y, scale, a round index
 * and a state code, held in parallel arrays of TOTAL_FRAME_NUM entries. Y grows upward; the rise
 * moves Y from 845 toward 945. SetLevel copies the level row into m_LevelInfo. SetInitParam then
 * sets the start point, wind direction and power, and runs CalcTrack if the throw angle in degrees
 * lies between nStartAngle and nEndAngle. CalcTrack writes a rise and a fall, and where the fall
 * crosses nBinBottomY it picks a CalcTrack_* follow-up by the distance of X from nBinCenterX. Each
 * follow-up appends frames at m_nCurrentFrameIndex and moves the shared Track_xys; callers then
 * read frames through GetTrack and the outcome through GetSuccess.
 */
package com.taltadex.ringingthebull;

import org.cocos2d.types.CGPoint;

class TrackMaker {

	// 画面座標系の定義
	private static final int MAX_WIDTH = 640;

	// 投げる際の原点
	private static final int ORIGIN_X = 435;
	/**
	 * ORIGIN_Y is the reference height for nFlyTop, which SetInitParam lowers by ORIGIN_Y minus
	 * the start Y; CalcTrack_OUT aims X back at ORIGIN_X.
	 */
	private static final int ORIGIN_Y = 845;

	// 風速の定義
	private static final int MAX_WIND = 10;

	// 紙飛行機の重さの定義
	private static final int MIN_WEIGHT = 3;
	private static final int MID_WEIGHT = 10;
	private static final int MAX_WEIGHT = 23;

	// 輪っかの専用定義
	private static final int RING_WIDTH = 26;

	// π
	private static final float M_PI = 3.141596f;

	// レベルごとの情報
	LevelInformation[] LEVEL_INFO_ARRAY = {
			new LevelInformation(ORIGIN_X, ORIGIN_Y, 589, 550, 362, 50, 320, 406, 238, 509, 84, 629, 22, 20, 6, 7,
					MAX_WIDTH, 945, 514, 5, 1, 0.75f, 0.5f, 40, 140)
		};

	/**
	 * Working copy of the level row. It starts all zero, is filled by SetLevel, and then has
	 * nPaperInitX/Y and nFlyTop overwritten by SetInitParam. All track code reads its geometry
	 * from here.
	 */
	LevelInformation m_LevelInfo = new LevelInformation(); //メンバ変数

	// 紙飛行機の座標
	class Track_xys {
		/**
		 * Mutable cursor passed from CalcTrack into the CalcTrack_* helpers; each helper moves it
		 * in place, so CalcTrack's rest frames repeat wherever the last helper left it.
		 */
		int nPaperX;
		int nPaperY;
		float rScale;
		
		public Track_xys(int x, int y, float scale){
			nPaperX = x;
			nPaperY = y;
			rScale = scale;
		}
		
		public Track_xys(){
			// do nothing
		}
	}

	/**
	 * CalcTrack always ends with this many copies of the final position.
	 */
	public static final int STOP_FRAME_NUM = 20;			// 停止している時間のフレーム数
	public static final int BACK_FRAME_NUM = 20;
	
	private static final int  UP_FRAME_NUM = 22;
	private static final int DOWN_FRAME_NUM = 20;
	private static final int RING_IN_FRAME_NUM = 6;
	private static final int RING_OUT_FRAME_NUM = 7;
	/**
	 * Sized for the longest path: 22 rising + 20 falling + IN_OUT's 6 + 7 + 20 OUT + 20 rest
	 * frames = 95, so a longer branch would run past the arrays.
	 */
	private static final int TOTAL_FRAME_NUM = 95;

	/**
	 * UPTIME/UP_FRAME_NUM ≈ 0.0341 s is the rising step, so the last rising frame (t ≈ 0.716)
	 * stops just short of the apex at t = 0.75.
	 */
	private static final float UPTIME = 0.75f;
	private static final float DOWNTIME  = 0.8f;
	private static final float RINGINTIME  = 0.3f;
	private static final float RINGOUTTIME  = 0.3f;
	private static final float BACKTIME  = 0.8f;

	private LevelInformation GetLevelInfo()
	{
		return m_LevelInfo;
	}

	/**
	 * m_LevelInfo stays zeroed here, so SetLevel must run before SetInitParam: the angle window
	 * and all geometry come from m_LevelInfo.
	 */
	public TrackMaker(){
		SetWindSpeed(1, 0);
		SetWeight(MID_WEIGHT);
		
	}

	/**
	 * Per-frame codes in m_nState: NONE for rise, fall and rest frames, the others for frames
	 * written by the matching helper. IN_OUT also emits IN frames, OUT_IN ends in IN frames, and
	 * OUT_OUT and IN_OUT end in OUT frames.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_IN = 1;
	public static final int STATE_IN_OUT = 2;
	public static final int STATE_OUT_IN = 3;
	public static final int STATE_OUT_OUT = 4;
	public static final int STATE_OUT = 5;

	/**
	 * Only the first m_nRealFrameNum entries belong to the current track; later entries are not
	 * cleared and may hold an earlier throw.
	 */
	int[] m_nTrackX = new int[TOTAL_FRAME_NUM];
	int[] m_nTrackY = new int[TOTAL_FRAME_NUM];
	float[] m_rScale = new float[TOTAL_FRAME_NUM];
	int[] m_nState = new int[TOTAL_FRAME_NUM];
	int[] m_nRound = new int[TOTAL_FRAME_NUM];
	
	/**
	 * Set to 0 when CalcTrack starts and to the final write index when it ends, so GetTrack
	 * returns null for every frame until a track has been built.
	 */
	int m_nRealFrameNum;
	/**
	 * True only after the IN and OUT_IN outcomes; stays false if the fall never crosses
	 * nBinBottomY.
	 */
	boolean m_bSuccess;
	
	// 現在のフレーム数
	int m_nCurrentFrameIndex = 0;
	/**
	 * Set to -1 at the start of CalcTrack and copied into m_nRound for each frame.
	 */
	int m_nCurrentRoundIndex;
	
	int m_nWeight;

	/**
	 * +1 or -1. It flips the rising X offset and the sign of the sideways acceleration in the
	 * fall.
	 */
	int m_nWindDirection;
	
	float m_rWindSpeed;

	int m_nMachine;
	
	/**
	 * Throw power, kept only if within [0.1, 1.0), else 1.0; it scales only the wind-driven X
	 * drift of the fall.
	 */
	float m_fMagnify;
	
	/**
	 * Call again before each SetInitParam: SetInitParam lowers nFlyTop in place, so a second throw
	 * without SetLevel would subtract the start-height offset twice. With fScaleX and fScaleY at 1
	 * the casts copy values unchanged.
	 */
	public void SetLevel(int nLevelNum)
	{
		float fScaleX = 1.0f, fScaleY = 1.0f;
		m_LevelInfo.nBackFrameNum = RING_OUT_FRAME_NUM;

		// LEVEL_INFO_ARRAY holds one entry, so nLevelNum must be 0. Frame counts come
		// from the class constants, not from the table.
		m_LevelInfo.nBinBottomY = (int) (LEVEL_INFO_ARRAY[nLevelNum].nBinBottomY * fScaleY);
		m_LevelInfo.nBinCenterX = (int) (LEVEL_INFO_ARRAY[nLevelNum].nBinCenterX * fScaleX);
		m_LevelInfo.nBinTopY = (int) (LEVEL_INFO_ARRAY[nLevelNum].nBinTopY * fScaleY);
		m_LevelInfo.nBinWidth = (int) (LEVEL_INFO_ARRAY[nLevelNum].nBinWidth * fScaleX);

		m_LevelInfo.nRingCenterX = (int) (LEVEL_INFO_ARRAY[nLevelNum].nRingCenterX * fScaleX);
		m_LevelInfo.nRingCenterY = (int) (LEVEL_INFO_ARRAY[nLevelNum].nRingCenterY * fScaleY);
		m_LevelInfo.nRingWidth = (int) (LEVEL_INFO_ARRAY[nLevelNum].nRingWidth * fScaleX);

		m_LevelInfo.nThing1CenterX = (int) (LEVEL_INFO_ARRAY[nLevelNum].nThing1CenterX * fScaleX);
		m_LevelInfo.nThing1Width = (int) (LEVEL_INFO_ARRAY[nLevelNum].nThing1Width * fScaleX);
		m_LevelInfo.nThing1BottomY = (int) (LEVEL_INFO_ARRAY[nLevelNum].nThing1BottomY * fScaleX);

		m_LevelInfo.nDownFrameNum = DOWN_FRAME_NUM;
		m_LevelInfo.nDropFrameNum = RING_IN_FRAME_NUM;
		m_LevelInfo.nFlyBackTop = (int) (LEVEL_INFO_ARRAY[nLevelNum].nFlyBackTop * fScaleY);
		m_LevelInfo.nFlyTop = (int) (LEVEL_INFO_ARRAY[nLevelNum].nFlyTop * fScaleY);
		m_LevelInfo.nPaperInitX = (int) (LEVEL_INFO_ARRAY[nLevelNum].nPaperInitX * fScaleX);
		m_LevelInfo.nPaperInitY = (int) (LEVEL_INFO_ARRAY[nLevelNum].nPaperInitY * fScaleY);
		m_LevelInfo.nUpFrameNum = UP_FRAME_NUM;

		m_LevelInfo.rInitScale = LEVEL_INFO_ARRAY[nLevelNum].rInitScale;
		m_LevelInfo.rTopScale = LEVEL_INFO_ARRAY[nLevelNum].rTopScale;
		m_LevelInfo.rLastScale = LEVEL_INFO_ARRAY[nLevelNum].rLastScale;

		m_LevelInfo.nFlyBackFromFloor = (int) (LEVEL_INFO_ARRAY[nLevelNum].nFlyBackFromFloor * fScaleY);
		m_LevelInfo.nFlyRight = (int) (LEVEL_INFO_ARRAY[nLevelNum].nFlyRight * fScaleX);

		m_LevelInfo.nStartAngle = LEVEL_INFO_ARRAY[nLevelNum].nStartAngle;
		m_LevelInfo.nEndAngle = LEVEL_INFO_ARRAY[nLevelNum].nEndAngle;		
	}
	
	private void SetMachine(int Machine)
	{
		m_nMachine = Machine;
	}

	/**
	 * areaRota is in radians. A throwPow of 0.05 or 1.0 becomes power 1.0, while 0.6 stays 0.6.
	 */
	public void SetInitParam(CGPoint initPos, float areaRota, float throwPow)
	{
		// 紙飛行機の初期位置と風の方向を設定
		m_LevelInfo.nPaperInitX = (int) initPos.x;
		m_LevelInfo.nPaperInitY = (int) initPos.y;
		// Keeps the apex a fixed height above the start: for level 0 with start Y 800, nFlyTop
		// goes from 945 to 900, still 100 above the start, as 945 is above ORIGIN_Y 845.
		m_LevelInfo.nFlyTop -= (ORIGIN_Y - initPos.y);

		// A start at x = 400, left of ORIGIN_X, gives +1 and the fall drifts toward larger X; x of
		// 435 or more gives -1.
		if ( ORIGIN_X - initPos.x > 0 )
			m_nWindDirection = 1;
		else
			m_nWindDirection = -1;

		if (throwPow < 0.1 || throwPow >= 1.0f){
			m_fMagnify = 1.0f;
		}else{
			m_fMagnify = throwPow;
		}

		//角度+軌跡計算
		SetThrowAngle(areaRota);
	}


	float m_rThrowAngle;

	/**
	 * Returns 1 when a track was built, else 0; on 0 the arrays and m_nRealFrameNum keep the
	 * previous track. E.g. 1.2 rad gives 68° (truncated), inside 40..140, so CalcTrack runs; 0.5
	 * rad gives 28°, rejected.
	 */
	private int SetThrowAngle(float areaRota)
	{
		int nResult = 0;

		// 仰角を設定
		m_rThrowAngle = areaRota;

		int nAngle = (int) (m_rThrowAngle * 180.0f / M_PI);

		if (nAngle >= m_LevelInfo.nStartAngle && nAngle <= m_LevelInfo.nEndAngle)
		{
			CalcTrack();
			nResult = 1;
		}

		return nResult;
	}

	/**
	 * Rebuilds the track from frame 0: a 22-frame rise, up to 20 fall frames, an optional
	 * follow-up chosen at the bin, then the rest frames. The fall's Y would reach about nBinTopY
	 * at t = DOWNTIME, just after its last frame at t = 0.76.
	 */
	private void CalcTrack()
	{
		// 初期化
		m_nCurrentFrameIndex = 0;
		m_nRealFrameNum = 0;	// このフレーム数以上入っている GetTrack では NULL が返ってくる
		m_bSuccess = false;

		float rInterVal = UPTIME / UP_FRAME_NUM ;		// 時間の刻み幅
		
		float rUpAy = 0;
		float rDownAy = 0;
		float rAx = 0;
		float rV0x = 0;		// 投げたときの初速度
		int nLastPaperX = 0;
		int nLastPaperY = 0;
		float rLastScale = 0;

		Track_xys track = new Track_xys(0, 0, 0);
		float rCurrentTime = 0;
		
		// 上方向にカーブさせる中を計算する//////////////////////
		rUpAy = 2.0f * (m_LevelInfo.nPaperInitY - m_LevelInfo.nFlyTop) / Sqr(UPTIME);
		rDownAy = 2.0f * (m_LevelInfo.nBinTopY - m_LevelInfo.nFlyTop) / Sqr(DOWNTIME);
		float rV0y = rUpAy * UPTIME;

		// 横方向にカーブする時の加速度を定める
		rAx = (m_LevelInfo.nFlyRight - m_LevelInfo.nBinCenterX) * 2 * m_rWindSpeed * m_nWindDirection / (MAX_WIND);
		// rAx above is (nFlyRight − nBinCenterX)·2·dir·m_rWindSpeed/MAX_WIND, ±556 for level 0.
		// rV0x, the vertical speed times cot θ, feeds the fall only when rAx is 0.
		rV0x = rV0y * (float)(Math.cos(m_rThrowAngle) / Math.sin(m_rThrowAngle));

		// 初期値を計算
		track.rScale = m_LevelInfo.rInitScale;

		m_nCurrentRoundIndex = -1;
		for (int n=0; n < UP_FRAME_NUM; n++)
		{
			rCurrentTime = rInterVal * n;
			int nSubY = (int)(rV0y * rCurrentTime - Sqr(rCurrentTime) * rUpAy / 2.0f);
			nLastPaperY = (track.nPaperY = m_LevelInfo.nPaperInitY - nSubY );
			
			// 角度にあわせてX位置を補正する
			int nSubX = (int)(nSubY * Math.cos(m_rThrowAngle) / Math.sin(m_rThrowAngle)) * m_nWindDirection * -1;
			// nSubY is zero or negative while rising, so X shifts by −dir·(int)(nSubY·cot θ): at
			// 60° and dir +1, a rise of 100 moves X by +57, and 90° rises straight up.
			track.nPaperX = (m_LevelInfo.nPaperInitX + nSubX);
			nLastPaperX = track.nPaperX;

			// 追加
			m_nTrackX[m_nCurrentFrameIndex] = track.nPaperX;
			m_nTrackY[m_nCurrentFrameIndex] = track.nPaperY;
			m_rScale[m_nCurrentFrameIndex] = track.rScale;
			m_nState[m_nCurrentFrameIndex] = STATE_NONE;
			m_nRound[m_nCurrentFrameIndex] = m_nCurrentRoundIndex;
			nLastPaperX = track.nPaperX;
			nLastPaperY = track.nPaperY;
			rLastScale = track.rScale;

			// Scale is stored before this step, so frame 0 has 1.0 and frame 21 about 0.761. After
			// the loop track.rScale is about 0.75, while rLastScale holds 0.761.
			track.rScale -= (m_LevelInfo.rInitScale - m_LevelInfo.rTopScale)/UP_FRAME_NUM;

			m_nCurrentFrameIndex++;
		}
		
		// 下方向への動き////////////////////////////////////////////////
		rInterVal = 0.04f;
		
		for ( int n=0; n < DOWN_FRAME_NUM; n++)
		{
			rCurrentTime = rInterVal * n;
			// 下降分のX軸の補正をする
			int nSubY = (int)(Sqr(rCurrentTime) * rDownAy / 2.0f);
			track.nPaperY = nLastPaperY + nSubY;

			// With rAx nonzero the drift is linear in t: level 0, dir +1 and full power give
			// 556·0.76/2 ≈ 211 at the last fall frame.
			int nSubX = (int)(rAx == 0 ? rV0x * rCurrentTime + Sqr(rCurrentTime) * rAx / 2.0f
							: rAx * rCurrentTime * m_fMagnify / 2.0f);
			track.nPaperX = nLastPaperX + nSubX; 

			// Each frame moves the scale 1/20 of the gap from the last rising scale to rLastScale,
			// starting near 0.75.
			track.rScale -= (rLastScale - m_LevelInfo.rLastScale)/DOWN_FRAME_NUM;

			if ( m_nCurrentFrameIndex != 28 && m_nCurrentFrameIndex != 30 ){
				AddRoundIndex(m_nCurrentRoundIndex);
			}
			
			// 追加
			m_nTrackX[m_nCurrentFrameIndex] = track.nPaperX;
			m_nTrackY[m_nCurrentFrameIndex] = track.nPaperY;
			m_rScale[m_nCurrentFrameIndex] = track.rScale;
			m_nRound[m_nCurrentFrameIndex] = m_nCurrentRoundIndex;

			m_nState[m_nCurrentFrameIndex] = STATE_NONE;
			m_nCurrentFrameIndex++;

			// Fires on the first descending frame that reaches nBinBottomY while the previous
			// frame was still above it. Index -2 always exists because the up phase has already
			// written 22 frames. If no frame crosses during the down phase, no branch runs and
			// m_bSuccess stays false.
			if (track.nPaperY <= m_LevelInfo.nBinBottomY && m_nTrackY[m_nCurrentFrameIndex-2] > m_LevelInfo.nBinBottomY)
			{
				int tempX1 = m_nTrackX[m_nCurrentFrameIndex-2];
				int tempY1 = m_nTrackY[m_nCurrentFrameIndex-2];
				int tempX = m_nTrackX[m_nCurrentFrameIndex-1];

				// Bands of |X − nBinCenterX| as fractions of nBinWidth. With width 50: under 7.5
				// OUT, 7.5–15 IN, 15–20 IN_OUT, 20–25 OUT_IN, 25–30 OUT_OUT, 30 or more OUT. E.g.
				// X 372 against 362 gives 10, so IN and success. Each branch restarts from
				// nBinTopY at the crossing X and ends the fall.
				if (Abs(tempX - m_LevelInfo.nBinCenterX) < m_LevelInfo.nBinWidth * 0.15)
				{
					System.out.println( String.format("STATE_OUT!   x = %d,    binX = %d", tempX, m_LevelInfo.nBinCenterX ) );
					track.nPaperY = m_LevelInfo.nBinTopY;
					track.nPaperX = tempX;

					CalcTrack_OUT(track);

					m_bSuccess = false;
					break;
				}
				else if (Abs(tempX - m_LevelInfo.nBinCenterX) >= m_LevelInfo.nBinWidth * 0.15 &&
						Abs(tempX - m_LevelInfo.nBinCenterX) < m_LevelInfo.nBinWidth * 0.3)
				{
					System.out.println( String.format("STATE_IN!   x = %d,    binX = %d", tempX, m_LevelInfo.nBinCenterX ) );
					track.nPaperY = m_LevelInfo.nBinTopY;
					track.nPaperX = tempX;

					CalcTrack_IN(track);

					m_bSuccess = true;
					break;
				}
				else if (Abs(tempX - m_LevelInfo.nBinCenterX) >= m_LevelInfo.nBinWidth * 0.3 &&
						Abs(tempX - m_LevelInfo.nBinCenterX) < m_LevelInfo.nBinWidth * 0.4)
				{
					System.out.println( String.format("STATE_IN_OUT!   x = %d,    binX = %d", tempX, m_LevelInfo.nBinCenterX ) );					
					track.nPaperY = m_LevelInfo.nBinTopY;
					track.nPaperX = tempX;

					CalcTrack_IN_OUT(track);

					m_bSuccess = false;
					break;
				}
				else if (Abs(tempX - m_LevelInfo.nBinCenterX) >= m_LevelInfo.nBinWidth * 0.4 &&
						Abs(tempX - m_LevelInfo.nBinCenterX) < m_LevelInfo.nBinWidth * 0.5)
				{
					System.out.println( String.format("STATE_OUT_IN!   x = %d,    binX = %d", tempX, m_LevelInfo.nBinCenterX ) );					
					track.nPaperY = m_LevelInfo.nBinTopY;
					track.nPaperX = tempX;

					CalcTrack_OUT_IN(track);

					m_bSuccess = true;
					break;
				}
				else if (Abs(tempX - m_LevelInfo.nBinCenterX) >= m_LevelInfo.nBinWidth * 0.5 && 
						Abs(tempX - m_LevelInfo.nBinCenterX) < m_LevelInfo.nBinWidth * 0.6)
				{
					System.out.println( String.format("STATE_OUT_OUT!   x = %d,    binX = %d", tempX, m_LevelInfo.nBinCenterX ) );					
					// OUT_OUT パターンを用意
					m_nState[m_nCurrentFrameIndex-1] = STATE_OUT_OUT;
					track.nPaperY = m_LevelInfo.nBinTopY;
					track.nPaperX = tempX;

					CalcTrack_OUT_OUT(track);

					m_bSuccess = false;
					break;
				}
				else if (Abs(tempX - m_LevelInfo.nBinCenterX) >= m_LevelInfo.nBinWidth * 0.6)
				{
					System.out.println( String.format("STATE_OUT!   x = %d,    binX = %d", tempX, m_LevelInfo.nBinCenterX ) );					
					m_nState[m_nCurrentFrameIndex-1] = STATE_OUT;
					track.nPaperY = m_LevelInfo.nBinTopY;
					track.nPaperX = tempX;

					CalcTrack_OUT(track);
					
					m_bSuccess = false;
					break;
				}
			}
		}
		
		// 底にとまる
		for (int i = 0; i < STOP_FRAME_NUM; i++)
		{
			// After an OUT follow-up this is the last OUT frame, at nFlyTop height halfway back
			// toward ORIGIN_X.
			m_nTrackX[m_nCurrentFrameIndex] = track.nPaperX;
			m_nTrackY[m_nCurrentFrameIndex] = track.nPaperY;
			m_rScale[m_nCurrentFrameIndex] = track.rScale;
			m_nRound[m_nCurrentFrameIndex] = m_nCurrentRoundIndex;
			m_nState[m_nCurrentFrameIndex] = STATE_NONE;
			m_nCurrentFrameIndex++;
		}

		// At most 95, the size of the arrays.
		m_nRealFrameNum = m_nCurrentFrameIndex;
	}

	private float Sqr(float f){
		return f*f;
	}
	
	private int Abs(int val){
		return (val < 0 ? -val : val);
	}

	/**
	 * Appends RING_IN_FRAME_NUM IN frames heading for nBinCenterX + RING_WIDTH and a Y 30% of the
	 * way from nBinBottomY back to nBinTopY. Steps are 0.05 s of a 0.3 s move, so the last frame
	 * (0.25 s) covers 5/6 of the way. Level 0 from Y 550: target ≈ 589 − 0.3·39 ≈ 577, speed 91
	 * per second, Y ends 22 higher.
	 */
	private void CalcTrack_IN(Track_xys track)
	{
		final float rTakeTime = RINGINTIME;	// 動き出してから落ちるまでの時間
		
		// X軸の補正の初速度を定める
		float rDropSpeedX = (m_LevelInfo.nBinCenterX - track.nPaperX + RING_WIDTH) / rTakeTime;
		float rDropSpeedY = (float) ((m_LevelInfo.nBinBottomY - (m_LevelInfo.nBinBottomY-m_LevelInfo.nBinTopY)*0.3 - track.nPaperY) / rTakeTime);

		float rInterVal = 0.05f;

		// Each frame moves the scale 1/20 of the gap from the entry scale to rTopScale.
		float rInitScale = track.rScale;
		int nInitX = track.nPaperX;
		int nInitY = track.nPaperY;

		// ドロップする
		for ( int n = 0; n < RING_IN_FRAME_NUM; ++n )
		{
			// X軸の(重力以外の)補正
			track.nPaperX = nInitX + (int)( n * rInterVal * rDropSpeedX );
			// Y軸の重力
			track.nPaperY = nInitY + (int)( n * rInterVal * rDropSpeedY ) ;

			// スケールの補正
			track.rScale += (m_LevelInfo.rTopScale - rInitScale)/ (DOWN_FRAME_NUM );

			// 追加
			m_nTrackX[m_nCurrentFrameIndex] = track.nPaperX;
			m_nTrackY[m_nCurrentFrameIndex] = track.nPaperY;
			m_rScale[m_nCurrentFrameIndex] = track.rScale;
			m_nState[m_nCurrentFrameIndex] = STATE_IN;
			m_nRound[m_nCurrentFrameIndex] = m_nCurrentRoundIndex;
			m_nCurrentFrameIndex++;
		}
	}

	/**********************************************/
	// IN　→　OUT　への状態
	/**********************************************/
	private void CalcTrack_IN_OUT(Track_xys track)
	{
		// in
		final float rTimeToIn = RINGINTIME;	// 動き出してから落ちるまでの時間
		// Both stages use 0.05 s steps of a 0.3 s move and keep Y at the entry height; the first
		// heads toward nBinCenterX + RING_WIDTH.
		final float rTimeToOut = RINGOUTTIME;	// 動き出してから落ちるまでの時間

		// X軸の補正の初速度を定める
		float dropSpeedX = (m_LevelInfo.nBinCenterX - track.nPaperX + RING_WIDTH) / rTimeToIn;
		float rInterVal = 0.05f;

		float rInitScale = track.rScale;
		int nInitX = track.nPaperX;
		int nInitY = track.nPaperY;

		// ドロップする
		for ( int n = 0; n < RING_IN_FRAME_NUM; ++n )
		{
			// X軸の(重力以外の)補正
			int nSubX = (int)( n * rInterVal * dropSpeedX );
			track.nPaperX = nInitX + nSubX;
			track.nPaperY = nInitY;
			
			// スケールの補正
			track.rScale += (m_LevelInfo.rTopScale - rInitScale)/ (DOWN_FRAME_NUM);

			// 追加
			m_nTrackX[m_nCurrentFrameIndex] = track.nPaperX;
			m_nTrackY[m_nCurrentFrameIndex] = track.nPaperY;
			m_rScale[m_nCurrentFrameIndex] = track.rScale;
			m_nState[m_nCurrentFrameIndex] = STATE_IN;
			m_nRound[m_nCurrentFrameIndex] = m_nCurrentRoundIndex;
			m_nCurrentFrameIndex++;
		}

		
		// out
		dropSpeedX = (m_LevelInfo.nBinCenterX - track.nPaperX + 0) / rTimeToOut;
		
		// The return speed runs from where the IN stage stopped to nBinCenterX, and X is then
		// measured from the entry X nInitX and subtracted.
		for ( int n = 0; n < RING_OUT_FRAME_NUM; ++n )
		{
			// X軸の(重力以外の)補正
			int nSubX = (int)( n * rInterVal * dropSpeedX );
			// E.g. entry 380: IN frames end at 386, speed (362−386)/0.3 = −80, so these frames go
			// 380, 384, … 404.
			track.nPaperX = nInitX - nSubX;
			track.nPaperY = nInitY;
			
			// スケールの補正
			track.rScale -= (m_LevelInfo.rLastScale - rInitScale)/ (DOWN_FRAME_NUM);

			// 追加
			m_nTrackX[m_nCurrentFrameIndex] = track.nPaperX;
			m_nTrackY[m_nCurrentFrameIndex] = track.nPaperY;
			m_rScale[m_nCurrentFrameIndex] = track.rScale;
			m_nState[m_nCurrentFrameIndex] = STATE_IN_OUT;
			m_nRound[m_nCurrentFrameIndex] = m_nCurrentRoundIndex;
			m_nCurrentFrameIndex++;
		}

		// IN状態からOUT状態へ
		CalcTrack_OUT(track);
	}

	/**
	 * Slides at entry height toward nBinCenterX + RING_WIDTH in OUT_IN frames, then CalcTrack_IN
	 * continues from where it stopped; no OUT frames follow.
	 */
	private void CalcTrack_OUT_IN(Track_xys track)
	{
		final float rTimeToTemp = 0.3f;	// 動き出してから落ちるまでの時間
		
		// X軸の補正の初速度を定める
		float dropSpeedX = (m_LevelInfo.nBinCenterX - track.nPaperX + RING_WIDTH) / rTimeToTemp;
		// Equals 0.3/7, so the seventh frame (n = 6) covers 6/7 of the way.
		float rInterVal = 0.042857144f;
		float rInitScale = track.rScale;

		int nInitX = track.nPaperX;
		int nInitY = track.nPaperY;

		int nSubX;
		// 輪っか領域の位置（左←正へ）まで移動
		for ( int n = 0; n < RING_OUT_FRAME_NUM; ++n )
		{
			nSubX = (int)(rInterVal * n * dropSpeedX);
			track.nPaperX =  nInitX + nSubX;
			track.nPaperY = nInitY;
			// スケールの補正
			track.rScale -= (m_LevelInfo.rTopScale - rInitScale)/ (DOWN_FRAME_NUM);

			// 追加
			m_nTrackX[m_nCurrentFrameIndex] = track.nPaperX;
			m_nTrackY[m_nCurrentFrameIndex] = track.nPaperY;
			m_rScale[m_nCurrentFrameIndex] = track.rScale;
			m_nState[m_nCurrentFrameIndex] = STATE_OUT_IN;
			m_nRound[m_nCurrentFrameIndex] = m_nCurrentRoundIndex;
			m_nCurrentFrameIndex++;
		}

		// IN状態へ
		CalcTrack_IN(track);

	}

	/**
	 * X grows by nBinWidth/0.3 per second while Y follows a small arc from nBinTopY, then
	 * CalcTrack_OUT takes over. Level 0: 167 per second gives 3 per step, 25 by the seventh frame;
	 * rAyUp = 2·(550−514)/9 = 8 and rVY0 = 1.2 keep nSubY below 1, so Y stays 550.
	 */
	private void CalcTrack_OUT_OUT(Track_xys track){
		final float rUpTime = 3.0f;
		
		float rAyUp = 2 * (m_LevelInfo.nBinTopY - m_LevelInfo.nFlyBackTop) / Sqr(rUpTime);
		float rVY0 = 0.3f * rAyUp / 2.0f;

		int nInitX = track.nPaperX;
		float rInitScale = track.rScale;
		int nMode = 1;
		// Equals 0.15/7, so the frames span t = 0.0214 to 0.15 s.
		float rInterVal = 0.021428572f; 
 		// Y軸方向に上昇
		for ( int i = 0; i < RING_OUT_FRAME_NUM; ++i)
		{
			float rCurrentTime = rInterVal * (i+1);

			float rThrowX = (float)m_LevelInfo.nBinWidth / 0.3f;
			int nSubX = (int)(nMode * rThrowX * rCurrentTime);
			track.nPaperX = nInitX + nSubX;
			int nSubY = (int)(rVY0 * rCurrentTime - Sqr(rCurrentTime) * rAyUp / 2.0f );
			track.nPaperY = m_LevelInfo.nBinTopY - nSubY;

			if ( i > 0.15f)
			{
				// True for every i from 1: the first frame keeps the entry scale, and six frames
				// each move it 1/7 of the gap (DOWN_FRAME_NUM − 13 = 7) toward rLastScale.
				track.rScale -= (rInitScale - m_LevelInfo.rLastScale) / (DOWN_FRAME_NUM - 13 );
			}

			// 追加
			m_nTrackX[m_nCurrentFrameIndex] = track.nPaperX;
			m_nTrackY[m_nCurrentFrameIndex] = track.nPaperY;
			m_rScale[m_nCurrentFrameIndex] = track.rScale;
			m_nRound[m_nCurrentFrameIndex] = m_nCurrentRoundIndex;
			m_nState[m_nCurrentFrameIndex] = STATE_OUT_OUT;
			m_nCurrentFrameIndex++;

			// 停止位置を超えたら止める
			if (track.nPaperY > m_LevelInfo.nBinBottomY)
			{
				// The clamp patches the frame just written and stops the stage early; with level 0
				// numbers Y stays 550 and all seven frames are written.
				track.nPaperY = m_LevelInfo.nBinBottomY;
				m_nTrackY[m_nCurrentFrameIndex-1] = track.nPaperY;
				break;
			}
		}

		CalcTrack_OUT(track);
	}

	/**********************************************/
	// OUT　への状態
	// 投げる人の元に戻るまで
	/**********************************************/
	private void CalcTrack_OUT(Track_xys track)
	{
		// Flies from the entry X toward ORIGIN_X over 20 frames at t = 0.02 to 0.4. Y = nBinTopY −
		// nSubY has its vertex at t = 0.4 with height nFlyTop: level 0 gives rAyUp ≈ −4938, rVY0 ≈
		// −1975, and 550 + 1975·0.4 − 2469·0.16 = 945.
		float rUpTime = 0.4f;	// 動き出してから落ちるまでの時間
		float rDownTime = DOWNTIME;

		float rAyUp = 2 * (m_LevelInfo.nBinTopY - m_LevelInfo.nFlyTop) / Sqr(rUpTime);
		float rVY0 = rDownTime * rAyUp / 2.0f;

		int nInitX = track.nPaperX;
		float rInitScale = track.rScale;
		int nMode = 1;
		float rInterVal = 0.02f; 
 		// Y軸方向に上昇
		for ( int i = 0; i < DOWN_FRAME_NUM; ++i)
		{
			float rCurrentTime = rInterVal * (i+1);

			// X covers (ORIGIN_X − nInitX)·t/0.8, so the last frame is halfway back: from 362 it
			// ends at 398.
			float rThrowX = (ORIGIN_X - nInitX) / rDownTime;
			int nSubX = (int)(nMode * rThrowX * rCurrentTime);
			track.nPaperX = nInitX + nSubX;
			int nSubY = (int)(rVY0 * rCurrentTime - Sqr(rCurrentTime) * rAyUp / 2.0f );
			track.nPaperY = m_LevelInfo.nBinTopY - nSubY;
			// True for i ≥ 1, so 19 frames each move the scale 1/20 of the entry gap toward
			// rTopScale.
			if ( i > 0.4f)
			{
				track.rScale -= (rInitScale - m_LevelInfo.rTopScale) / (DOWN_FRAME_NUM * 1.0f );
			}
			// 追加
			m_nTrackX[m_nCurrentFrameIndex] = track.nPaperX;
			m_nTrackY[m_nCurrentFrameIndex] = track.nPaperY;
			m_rScale[m_nCurrentFrameIndex] = track.rScale;
			m_nRound[m_nCurrentFrameIndex] = m_nCurrentRoundIndex;
			m_nState[m_nCurrentFrameIndex] = STATE_OUT;
			m_nCurrentFrameIndex++;
		}
	}

	//　取得
	public TrackData GetTrack(int nFrameNum)
	{
		// Builds a new TrackData each call; nFrameNum must not be negative.
		return ( nFrameNum >= m_nRealFrameNum ? null : 
				new TrackData(m_nTrackX[nFrameNum], m_nTrackY[nFrameNum], m_rScale[nFrameNum],
							m_nRound[nFrameNum], m_nState[nFrameNum] ) );
	}

	// 風の設定
	public void SetWindSpeed(int nDirection, float rSpeed)
	{
		// m_rWindSpeed becomes MAX_WIND whatever rSpeed is, so the factor m_rWindSpeed/MAX_WIND in
		// CalcTrack is 1; SetInitParam later replaces the direction.
		m_nWindDirection = nDirection;
		m_rWindSpeed = MAX_WIND;
	}

	
	// 重さの設定
	private void SetWeight(int nWeight)
	{
		// Values outside 1..20 leave m_nWeight unchanged.
		if ( nWeight > 0 && nWeight <= 20 )
			m_nWeight = nWeight;
	}

	public int GetRealFrameNum() { return m_nRealFrameNum; }
	/**
	 * Reports the last track CalcTrack built.
	 */
	public boolean GetSuccess() {return m_bSuccess; }
	private void AddRoundIndex(int nIndex) {}

	/**
	 * A later SetLevel replaces these values.
	 */
	private void SetBucketPosition(int nBottomY, int nTopY, int nCenterX)
	{
		m_LevelInfo.nBinBottomY = nBottomY;
		m_LevelInfo.nBinTopY = nTopY;
		m_LevelInfo.nBinCenterX = nCenterX;
	}

	
	// 構造体
	class LevelInformation{
		/**
		 * Field order matches the constructor's parameters and the table row: e.g. the row's 945
		 * is nFlyTop, and 40 and 140 are nStartAngle and nEndAngle in degrees.
		 */
		int nPaperInitX;
		int nPaperInitY;
		int nBinBottomY;
		int nBinTopY;
		int nBinCenterX;
		int nBinWidth;
		int nRingCenterX;
		int nRingCenterY;
		int nRingWidth;
		int nThing1CenterX;
		int nThing1Width;
		int nThing1BottomY;
		int nUpFrameNum;
		int nDownFrameNum;
		int nDropFrameNum;
		int nBackFrameNum;
		int nFlyRight;
		int nFlyTop;
		int nFlyBackTop;
		int nFlyBackFromFloor;
		float rInitScale;
		float rTopScale;
		float rLastScale;
		int nStartAngle;
		int nEndAngle;

		public LevelInformation(){}
		
		public LevelInformation(int _nPaperInitX, int _nPaperInitY, int _nBinBottomY, int _nBinTopY, int _nBinCenterX,
			int _nBinWidth, int _nRingCenterX, int _nRingCenterY, int _nRingWidth, int _nThing1CenterX,
			int _nThing1Width, int _nThing1BottomY, int _nUpFrameNum, int _nDownFrameNum, int _nDropFrameNum,
			int _nBackFrameNum, int _nFlyRight, int _nFlyTop, int _nFlyBackTop, int _nFlyBackFromFloor,
			float _rInitScale, float _rTopScale, float _rLastScale, int _nStartAngle, int _nEndAngle)
			{
				nPaperInitX = _nPaperInitX;
				nPaperInitY = _nPaperInitY;
				nBinBottomY = _nBinBottomY;
				nBinTopY = _nBinTopY;
				nBinCenterX = _nBinCenterX;
				nBinWidth = _nBinWidth;
				nRingCenterX = _nRingCenterX;
				nRingCenterY = _nRingCenterY;
				nRingWidth = _nRingWidth;
				nThing1CenterX = _nThing1CenterX;
				nThing1Width = _nThing1Width;
				nThing1BottomY = _nThing1BottomY;
				nUpFrameNum = _nUpFrameNum;
				nDownFrameNum = _nDownFrameNum;
				nDropFrameNum = _nDropFrameNum;
				nBackFrameNum = _nBackFrameNum;
				nFlyRight = _nFlyRight;
				nFlyTop = _nFlyTop;
				nFlyBackTop = _nFlyBackTop;
				nFlyBackFromFloor = _nFlyBackFromFloor;
				rInitScale = _rInitScale;
				rTopScale = _rTopScale;
				rLastScale = _rLastScale;
				nStartAngle = _nStartAngle;
				nEndAngle = _nEndAngle;
			}
	}
}
